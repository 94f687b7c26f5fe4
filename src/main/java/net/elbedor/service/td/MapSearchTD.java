/*
 * Runs place, route and bus queries against remote SOAP web services and turns each XML response
 * into the program's result objects. Every public query builds a SoapObject request, wraps it in a
 * SOAP 1.1 envelope with .NET-style encoding, makes a blocking HTTP call, walks the response tree
 * by property name and fills result beans. Each query then passes its result and a status code to
 * the single stored listener, and also returns that code. The code is 1 when a response was parsed
 * and 0 otherwise. The listener must therefore be set, and be a MapSearchListenerTD, before any
 * query runs. Only IOException and XmlPullParserException are caught, so parse and cast errors
 * propagate and the listener is not called.
 */
package net.elbedor.service.td;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.elbedor.service.MapSearch;
import net.elbedor.service.MapSearchListener;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the MapSearch hooks over four remote services; apart from fixed request values, the
 * listener is the only state the instance keeps between queries.
 */
public class MapSearchTD extends MapSearch {
	/**
	 * Receives every query outcome; a later setMapSearchListener call replaces it for all
	 * subsequent queries.
	 */
	private MapSearchListener msListener;

	/**
	 * The callback is stored as the MapSearchListener type, but each query casts it to
	 * MapSearchListenerTD. A listener of another type therefore makes the callback step throw
	 * ClassCastException after the web call has already completed.
	 */
	@Override
	public void setMapSearchListener(MapSearchListener msListener) {
		this.msListener=msListener;
	}
	//Find place in the map
	public int findPlace(String name) {
		// rs stays 0 and findPlaceResult stays null unless a non-null response is fully parsed, so
		// on network or XML errors the listener gets (null, 0).
		int rs=0;
		FindPlaceResult findPlaceResult=null;
		// Search options are fixed here; only the place name varies between calls, and the minimum
		// score travels as the text "0".
		WebServiceManager.LocationFinderOptions opts=new WebServiceManager.LocationFinderOptions();
	    opts.setDataSource("fj_province_pois");
	    opts.setLayerName("fjgcpois");
	    opts.setQueryField("name");
	    opts.setWhereClause(null);
	    opts.setMinScore("0");
	    opts.setFieldList(null);
	    opts.setResultRange(null);
	    
	    // Wrapping the options in a PropertyInfo carries their Java class, which the envelope
	    // mapping below ties to the LocationFinderOptions type so they are serialized as a complex
	    // object rather than a plain value.
	    PropertyInfo optsInfo=new PropertyInfo();
	    optsInfo.setName("opts");
	    optsInfo.setValue(opts);
	    optsInfo.setType(opts.getClass());
	    
		SoapObject rpc=new SoapObject("http://tempuri.org/", "findPlace");
    	rpc.addProperty("placeName", name);
    	rpc.addProperty(optsInfo);
    	// The fixed bounds 0 and 10 are sent with every search, so callers cannot ask for a
    	// different window of results.
    	rpc.addProperty("start", 0);
    	rpc.addProperty("end", 10);
    	
    	SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	env.bodyOut=rpc;
    	// dotNet makes ksoap2 encode the request in the style ASMX services expect; all four
    	// queries set it.
    	env.dotNet=true;
    	env.setOutputSoapObject(rpc);//设置请求参数
    	env.addMapping("http://tempuri.org/", "LocationFinderOptions", opts.getClass());
    	// The second argument is the timeout in milliseconds, so 100000 means 100 seconds; the
    	// calling thread blocks for up to that long.
    	HttpTransportSE ht=new HttpTransportSE("http://www.fjmap.net/FjgcMap/Services/LocationFinder.asmx",100000);
    	// debug keeps the raw request and response text on the transport so they can be inspected
    	// after the call.
    	ht.debug=true;
    	try {
			ht.call("http://tempuri.org/findPlace",env);
			// The cast assumes the result is a complex object; a primitive result would throw
			// ClassCastException, which is not caught.
			SoapObject res=(SoapObject)env.getResponse();
			if (res!=null) {
				findPlaceResult=new FindPlaceResult();
				// FoundCount is stored exactly as the server reports it and is not checked against
				// how many Results entries are parsed below.
				findPlaceResult.setFoundCount(Integer.parseInt(res.getProperty("FoundCount").toString()));
				// Results, Fields and StartIndex are read without a hasProperty check, unlike
				// Description2 and Type further down.
				SoapObject results=(SoapObject)res.getProperty("Results");
				int resultsCount=results.getPropertyCount();
				List<FoundResult> frs=new ArrayList<FoundResult>();
				// Each child of Results is one hit holding a FoundEntity and a Score.
				// Description1, Point, Attributes and Score are read without a hasProperty check.
				for (int i=0;i<resultsCount;i++) {
					SoapObject f=(SoapObject)results.getProperty(i);
					FoundResult afrs=new FoundResult();
					SoapObject foundEntity=(SoapObject)f.getProperty("FoundEntity");
					FoundEntity afe=new FoundEntity();
					afe.setDescription1(foundEntity.getProperty("Description1").toString());
					SoapObject point=(SoapObject)foundEntity.getProperty("Point");
					Coord ac=new Coord();
					// X and Y arrive as text and go through Double.parseDouble, so "12.5" becomes
					// 12.5. A non-numeric value throws NumberFormatException, which is not caught.
					ac.setX(Double.parseDouble(point.getProperty("X").toString()));
					ac.setY(Double.parseDouble(point.getProperty("Y").toString()));
					afe.setPoint(ac);
					SoapObject fieldValues=(SoapObject)((SoapObject)foundEntity.getProperty("Attributes")).getProperty("FieldValues");
					int fieldValuesCount=fieldValues.getPropertyCount();
					List<String> attrs=new ArrayList<String>();
					for (int j=0;j<fieldValuesCount;j++) {
						// Null entries are kept as null rather than skipped. This keeps the list
						// length equal to the FieldValues count, and each value stays at its
						// original index.
						attrs.add(fieldValues.getProperty(j)==null?null:fieldValues.getProperty(j).toString());
					}
					afe.setAttributes(attrs);
					// Description2 and Type are optional: hasProperty guards them, and a missing
					// one is stored as null.
					afe.setDescription2(foundEntity.hasProperty("Description2")?foundEntity.getProperty("Description2").toString():null);
					afe.setType(foundEntity.hasProperty("Type")?foundEntity.getProperty("Type").toString():null);
					afrs.setFoundEntity(afe);
					afrs.setScore(Double.parseDouble(f.getProperty("Score").toString()));
					frs.add(afrs);
				}
				findPlaceResult.setFoundResult(frs);
				findPlaceResult.setStartIndex(Integer.parseInt(res.getProperty("StartIndex").toString()));
				// Fields describes the attribute columns; each child supplies Length, Name,
				// Precision and Type, with Length and Precision parsed as integers.
				SoapObject fields=(SoapObject)res.getProperty("Fields");
				int fieldsCount=fields.getPropertyCount();
				List<FieldDesc> fds=new ArrayList<FieldDesc>();
				for (int i=0;i<fieldsCount;i++) {
					SoapObject f=(SoapObject)fields.getProperty(i);
					FieldDesc afd=new FieldDesc();
					afd.setLength(Integer.parseInt(f.getProperty("Length").toString()));
					afd.setName(f.getProperty("Name").toString());
					afd.setPrecision(Integer.parseInt(f.getProperty("Precision").toString()));
					afd.setType(f.getProperty("Type").toString());
					fds.add(afd);
				}
				findPlaceResult.setFiedlsDesc(fds);
				// This line is reached only after the whole response has been parsed. A null
				// response skips the block, leaving rs at 0 and the result null.
				rs=1;
			}
			// Logs the response even when it is null; String.valueOf prints "null" in that case.
			System.out.println("WS MapSearch findPlace："+String.valueOf(res));
		} catch (IOException e) {
			// ksoap2 raises a server fault as SoapFault, which extends IOException, so a fault
			// also ends here. The stack trace is printed, rs stays 0 and the listener is still
			// called with a null result.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		((MapSearchListenerTD)msListener).onFindPlace(findPlaceResult, rs);
		return rs;
	}
	
	//Find route in the map
	public int findRoute(double x1,double y1,double x2,double y2) {
		// Sends two stops, start then end, built from the four coordinates. It gathers the route
		// geometry into one flat coordinate string plus the total description. The result stays
		// null and rs stays 0 unless a non-null response is parsed.
		int rs=0;
		FindRouteResult findRouteResult=null;
		
		WebServiceManager.ArrayOfRouteStop stops=new WebServiceManager.ArrayOfRouteStop();
		WebServiceManager.RouteStop[] stoparr=new WebServiceManager.RouteStop[2];
		stoparr[0]=new WebServiceManager.RouteStop();
		stoparr[0].setDescription("start");
		WebServiceManager.Point start=new WebServiceManager.Point();
		// Coordinates travel as strings: Double.toString(12.5) gives "12.5". Very small or very
		// large values come out in exponent form, such as "1.0E-5".
		start.setX(Double.toString(x1));
		start.setY(Double.toString(y1));
		stoparr[0].setPoint(start);
		stoparr[1]=new WebServiceManager.RouteStop();
		stoparr[1].setDescription("end");
		WebServiceManager.Point end=new WebServiceManager.Point();
		end.setX(Double.toString(x2));
		end.setY(Double.toString(y2));
		stoparr[1].setPoint(end);
		stops.setRouteStop(stoparr);
		WebServiceManager.ArrayOfRouteStop barrier=new WebServiceManager.ArrayOfRouteStop();
		WebServiceManager.RouteStop[] barrierarr=new WebServiceManager.RouteStop[2];
		barrier.setRouteStop(barrierarr);
		// The barrier parameter is declared with the ArrayOfRouteStop type but given a null value,
		// so no barrier stops are sent with the request.
		PropertyInfo barrierProperty=new PropertyInfo();
		barrierProperty.setName("barrier");
		barrierProperty.setValue(null);
		barrierProperty.setType(barrier.getClass());
		
		// Routing options are fixed for every call: fastest route, geometry returned, directions
		// not requested.
		WebServiceManager.RouteFinderOptions opts=new WebServiceManager.RouteFinderOptions();
	    opts.setDataSource("fj_province_routes");
	    opts.setReturnDirections(false);
	    opts.setReturnGeometry(true);
	    opts.setUnits("米");
	    opts.setRouteType("fastest");
	    PropertyInfo stopsProperty=new PropertyInfo();
	    stopsProperty.setName("stops");
	    stopsProperty.setValue(stops);
	    stopsProperty.setType(stops.getClass());
	    PropertyInfo optsProperty=new PropertyInfo();
	    optsProperty.setName("opts");
	    optsProperty.setValue(opts);
	    optsProperty.setType(opts.getClass());
	    
		SoapObject rpc=new SoapObject("http://tempuri.org/", "findRoute");
		rpc.addProperty(stopsProperty);
		rpc.addProperty(barrierProperty);
		rpc.addProperty(optsProperty);
		
		SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	env.bodyOut=rpc;
    	env.dotNet=true;
    	env.setOutputSoapObject(rpc);//设置请求参数
    	// Each complex type in the request, down to the nested RouteStop and Point, is mapped to
    	// its name in the service namespace so the envelope serializes it as that type.
    	env.addMapping("http://tempuri.org/", "ArrayOfRouteStop",  WebServiceManager.ArrayOfRouteStop.class);
    	env.addMapping("http://tempuri.org/", "RouteFinderOptions",  WebServiceManager.RouteFinderOptions.class);
    	env.addMapping("http://tempuri.org/", "RouteStop",  WebServiceManager.RouteStop.class);
    	env.addMapping("http://tempuri.org/", "Point",  WebServiceManager.Point.class);
    	
    	HttpTransportSE ht=new HttpTransportSE("http://www.fjmap.net/FjgcMap/Services/RouteFinder.asmx", 100000);
    	ht.debug=true;
    	
    	try {
			ht.call("http://tempuri.org/findRoute",env);
			SoapObject res=(SoapObject)env.getResponse();
			if (res!=null) {
				findRouteResult=new FindRouteResult();
				// points accumulates "X,Y," for every point in order. For example, points (1,2)
				// then (3,4) give "1,2,3,4," with a trailing comma, which getCoords can split back
				// into Coord pairs.
				String points="";
				SoapObject routePath=(SoapObject)res.getProperty("RoutePath");
				int gsCount=routePath.getPropertyCount();
				// RoutePath may hold several parts; their point lists are joined end to end with
				// no separator marking where one part stops.
				for (int i=0;i<gsCount;i++) {
					SoapObject g=(SoapObject)routePath.getProperty(i);
					SoapObject ps=(SoapObject)g.getProperty("Points");
					int psCount=ps.getPropertyCount();
					for (int j=0;j<psCount;j++) {
						SoapObject p=(SoapObject)ps.getProperty(j);
						points+=p.getProperty("X").toString()+","+p.getProperty("Y").toString()+",";
					}
				}
				findRouteResult.setPoints(points);
				// TotalDescription carries the summary. The two descriptions are optional and
				// stored as null when absent. Distance and Units are read directly, with Distance
				// parsed as a double.
				SoapObject des=(SoapObject)res.getProperty("TotalDescription");
				findRouteResult.setDescription1(des.hasProperty("Description1")?des.getProperty("Description1").toString():null);
				findRouteResult.setDescription2(des.hasProperty("Description2")?des.getProperty("Description2").toString():null);
				findRouteResult.setDistance(Double.parseDouble(des.getProperty("Distance").toString()));
				findRouteResult.setUnits(des.getProperty("Units").toString());
				rs=1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		((MapSearchListenerTD)msListener).onFindRoute(findRouteResult, rs);
		return rs;
	}
	
	//Bus query by name
	public int getBusRoutesByName(String name) {
		// Looks up bus routes by name. busList stays null unless the service reports success; it
		// then holds one BusInfo per child of Buses, possibly none.
		int rs=0;
		List<BusInfo> busList=null;
		SoapObject rpc=new SoapObject("http://tempuri.org/", "getBusRoutesByName");
    	rpc.addProperty("name", name);
    	// The same code "3501" is sent by all three bus queries; only the name varies here.
    	rpc.addProperty("code", "3501");
		SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	env.bodyOut=rpc;
    	env.dotNet=true;
    	env.setOutputSoapObject(rpc);//设置请求参数
    	HttpTransportSE ht=new HttpTransportSE("http://www.fjmap.net/FjgcMap/Services/BusTransfer.asmx",100000);
    	ht.debug=true;
    	try {
			ht.call("http://tempuri.org/getBusRoutesByName",env);
			SoapObject rsp=(SoapObject)env.getResponse();
			// This service reports its flag as IsQuerySuccess, unlike IsQuerySuccessful in the
			// other bus queries. Boolean.parseBoolean is true only for "true" in any letter case,
			// so any other text leaves rs 0 and busList null. A null response throws here,
			// uncaught.
			if (Boolean.valueOf(Boolean.parseBoolean(rsp.getProperty("IsQuerySuccess").toString()))) {
				busList=new ArrayList<BusInfo>();
				// BusCount is only logged; the loop size comes from the actual number of Buses
				// children.
				int busCount=Integer.parseInt(rsp.getProperty("BusCount").toString());
				System.out.println("WS MapSearch getBusRoutesByName BusCount："+busCount);
				SoapObject buses=(SoapObject)rsp.getProperty("Buses");
				int busInfoCount=buses.getPropertyCount();
				for (int i=0;i<busInfoCount;i++) {
					BusInfo abus=new BusInfo();
					SoapObject busInfo=(SoapObject)buses.getProperty(i);
					// Ids are parsed as long, and Direction and StopCount as int; times, price and
					// Coords are kept as the service's text.
					abus.setBusId(Long.parseLong(busInfo.getProperty("BusId").toString()));
					abus.setBusName(busInfo.getProperty("BusName").toString());
					abus.setDirection(Integer.parseInt(busInfo.getProperty("Direction").toString()));
					abus.setStartStopId(Long.parseLong(busInfo.getProperty("StartStopId").toString()));
					abus.setEndStopId(Long.parseLong(busInfo.getProperty("EndStopId").toString()));
					abus.setStartStopName(busInfo.getProperty("StartStopName").toString());
					abus.setEndStopName(busInfo.getProperty("EndStopName").toString());
					abus.setSummerStartTime(busInfo.getProperty("SummerStartTime").toString());
					abus.setSummerEndTime(busInfo.getProperty("SummerEndTime").toString());
					abus.setWinterStartTime(busInfo.getProperty("WinterStartTime").toString());
					abus.setWinterEndTime(busInfo.getProperty("WinterEndTime").toString());
					abus.setTicketPrice(busInfo.getProperty("TicketPrice").toString());
					abus.setStopCount(Integer.parseInt(busInfo.getProperty("StopCount").toString()));
					abus.setCoords(busInfo.getProperty("Coords").toString());
					//stops
					List<StopInfo> stopList=new ArrayList<StopInfo>();
					// Stops lists the stops of this route in response order, each with
					// coordinates, id and name.
					SoapObject stops=(SoapObject)busInfo.getProperty("Stops");
					int stopsCount=stops.getPropertyCount();
					for (int j=0;j<stopsCount;j++) {
						StopInfo astop=new StopInfo();
						SoapObject stopInfo=(SoapObject)stops.getProperty(j);
						astop.setCoordX(Double.parseDouble(stopInfo.getProperty("CoordX").toString()));
						astop.setCoordY(Double.parseDouble(stopInfo.getProperty("CoordY").toString()));
						astop.setStopId(Long.parseLong(stopInfo.getProperty("StopId").toString()));
						astop.setStopName(stopInfo.getProperty("StopName").toString());
						stopList.add(astop);
					}
					abus.setStops(stopList);
					busList.add(abus);
					System.out.println("WS MapSearch getBusRoutesByName businfo："+busInfo.toString());
				}
				rs=1;
			}
    	
    	} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
    	((MapSearchListenerTD)msListener).onGetBusRoutesByName(busList, rs);
		return rs;
	}
	
	//Bus stop by name
	public int getBusStopsByName(String name) {
		// Looks up stops by name and, for each stop, the buses passing it. bsr stays null unless
		// the service reports success.
		int rs=0;
		BusStopResult bsr=null;
		SoapObject rpc=new SoapObject("http://tempuri.org/", "getBusStopsByName");
    	rpc.addProperty("name", name);
    	rpc.addProperty("code", "3501");
		SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	env.bodyOut=rpc;
    	env.dotNet=true;
    	env.setOutputSoapObject(rpc);//设置请求参数
    	HttpTransportSE ht=new HttpTransportSE("http://www.fjmap.net/FjgcMap/Services/BusTransfer.asmx",100000);
    	ht.debug=true;
    	try {
			ht.call("http://tempuri.org/getBusStopsByName",env);
			SoapObject rsp=(SoapObject)env.getResponse();
			if (Boolean.valueOf(Boolean.parseBoolean(rsp.getProperty("IsQuerySuccessful").toString()))) {
				bsr=new BusStopResult();
				bsr.setStopCount(Integer.parseInt(rsp.getProperty("StopCount").toString()));
				// A success with StopCount of 0 or less returns early with a non-null but
				// otherwise unfilled BusStopResult and rs still 0. The listener can thus tell an
				// empty match (non-null, 0) from a failure (null, 0).
				if (bsr.getStopCount()<=0) {
					((MapSearchListenerTD)msListener).onGetBusStopsByName(bsr, rs);
					return rs;
				}
				SoapObject stops=(SoapObject)rsp.getProperty("Stops");
				int stopsCount=stops.getPropertyCount();
				List<StopInfo> stopsList=new ArrayList<StopInfo>();
				for (int i=0;i<stopsCount;i++) {
					SoapObject stopInfo=(SoapObject)stops.getProperty(i);
					StopInfo astop=new StopInfo();
					astop.setCoordX(Double.parseDouble(stopInfo.getProperty("CoordX").toString()));
					astop.setCoordY(Double.parseDouble(stopInfo.getProperty("CoordY").toString()));
					astop.setStopName(stopInfo.getProperty("StopName").toString());
					astop.setStopId(Long.parseLong(stopInfo.getProperty("StopId").toString()));
					//passedBus
					SoapObject passedBus=(SoapObject)stopInfo.getProperty("PassedBusIds");
					List<BusInfo> passedBusList=new ArrayList<BusInfo>();
					int passedCounts=passedBus.getPropertyCount();
					for (int j=0;j<passedCounts;j++) {
						SoapObject updownbus=(SoapObject)passedBus.getProperty(j);
						BusInfo abus=new BusInfo();
						abus.setBusName(updownbus.getProperty("BusName").toString());
						System.out.println("MapSearchTD getBusStopsByName:"+abus.getBusName());
						passedBusList.add(abus);
					}
					astop.setPassedBus(passedBusList);
					System.out.println("MapSearch getBusStopsByName passedBus:"+astop.getPassedBus());
					stopsList.add(astop);
				}
				bsr.setStops(stopsList);
				// PoiCount gates the PoiInfos section; with 0 or less, PoiInfos is not read and no
				// list is set on bsr.
				int poiCount=Integer.parseInt(rsp.getProperty("PoiCount").toString());
				bsr.setPoiCount(poiCount);
				if (poiCount>0) {
					SoapObject poiInfos=(SoapObject)rsp.getProperty("PoiInfos");
					List<PoiStopInfo> poiInfosList=new ArrayList<PoiStopInfo>();
					int poiStopCount=poiInfos.getPropertyCount();
					for (int i=0;i<poiStopCount;i++) {
						SoapObject property=(SoapObject)poiInfos.getProperty(i);
						PoiStopInfo apoistop=new PoiStopInfo();
						poiInfosList.add(apoistop);
					}
					bsr.setPoiStops(poiInfosList);
				}
				rs=1;
			}
    	} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
    	((MapSearchListenerTD)msListener).onGetBusStopsByName(bsr, rs);
		return rs;
	}
	
	//Bus query by position
	public int getBusTransition(double startx, double starty, double endx, double endy) {
		// Plans a bus trip between two points, covering direct lines, one-transfer combinations
		// and whether walking is an option. btr stays null unless the service reports success.
		int rs=0;
		BusTransitionResult btr=null;
		SoapObject rpc=new SoapObject("http://tempuri.org/", "getBusTransition");
		// Here the region value goes under the name GBCode, not code as in the name lookups.
		rpc.addProperty("GBCode", "3501");
    	rpc.addProperty("startx", Double.toString(startx));
    	rpc.addProperty("starty", Double.toString(starty));
    	rpc.addProperty("endx", Double.toString(endx));
    	rpc.addProperty("endy", Double.toString(endy));
    	SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	env.bodyOut=rpc;
    	env.dotNet=true;
    	env.setOutputSoapObject(rpc);//设置请求参数
    	// This call allows 500000 ms, which is 500 seconds and five times the limit of the other
    	// queries.
    	HttpTransportSE ht=new HttpTransportSE("http://www.fjmap.net/FjgcMap/Services/BusTransfer.asmx",500000);
    	ht.debug=true;
    	try {
			ht.call("http://tempuri.org/getBusTransition",env);
			SoapObject rsp=(SoapObject)env.getResponse();
			if (Boolean.valueOf(Boolean.parseBoolean(rsp.getProperty("IsQuerySuccessful").toString()))) {
				btr=new BusTransitionResult();
				// The two counts gate their sections: a count of 0 leaves the matching list unset
				// on btr, so readers need to check the count before the list.
				int directCount=Integer.parseInt(rsp.getProperty("DirectCount").toString());
				int oneTransCount=Integer.parseInt(rsp.getProperty("OneTransCount").toString());
				btr.setDirectCount(directCount);
				btr.setOneTransCount(oneTransCount);
				if (directCount>0) {
					SoapObject directBuses=(SoapObject)rsp.getProperty("DirectBuses");
					int directBusesCount=directBuses.getPropertyCount();
					List<BusTransDirect> busTransDirectList=new ArrayList<BusTransDirect>();
					for (int i=0;i<directBusesCount;i++) {
						SoapObject busTransDirect=(SoapObject)directBuses.getProperty(i);
						BusTransDirect abusTransDirect=new BusTransDirect();
						// Each direct option gives the boarding stop (OnStop) and alighting stop
						// (OffStop), the walking distances to them, the bus, its coordinate text,
						// the ride distance and the stops along the ride.
						SoapObject onStop=(SoapObject)busTransDirect.getProperty("OnStop");
						StopInfo onStopInfo=new StopInfo();
						onStopInfo.setStopName(onStop.getProperty("StopName").toString());
						onStopInfo.setStopId(Long.parseLong(onStop.getProperty("StopId").toString()));
						onStopInfo.setCoordX(Double.parseDouble(onStop.getProperty("CoordX").toString()));
						onStopInfo.setCoordY(Double.parseDouble(onStop.getProperty("CoordY").toString()));
						abusTransDirect.setOnStop(onStopInfo);
						SoapObject offStop=(SoapObject)busTransDirect.getProperty("OffStop");
						StopInfo offStopInfo=new StopInfo();
						offStopInfo.setStopName(offStop.getProperty("StopName").toString());
						offStopInfo.setStopId(Long.parseLong(offStop.getProperty("StopId").toString()));
						offStopInfo.setCoordX(Double.parseDouble(offStop.getProperty("CoordX").toString()));
						offStopInfo.setCoordY(Double.parseDouble(offStop.getProperty("CoordY").toString()));
						abusTransDirect.setOffStop(offStopInfo);
						abusTransDirect.setDistToOnStop(Double.parseDouble(busTransDirect.getProperty("DistToOnStop").toString()));
						abusTransDirect.setDistToOffStop(Double.parseDouble(busTransDirect.getProperty("DistToOffStop").toString()));
						abusTransDirect.setBusName(busTransDirect.getProperty("BusName").toString());
						abusTransDirect.setBusId(Long.parseLong(busTransDirect.getProperty("BusId").toString()));
						abusTransDirect.setBusCoords(busTransDirect.getProperty("BusCoords").toString());
						abusTransDirect.setRouteDistance(Double.parseDouble(busTransDirect.getProperty("RouteDistance").toString()));
						SoapObject routeStops=(SoapObject)busTransDirect.getProperty("RouteStops");
						List<StopInfo> routeStopsList=new ArrayList<StopInfo>();
						int routeStopsCount=routeStops.getPropertyCount();
						for (int j=0;j<routeStopsCount;j++) {
							SoapObject stopInfo=(SoapObject)routeStops.getProperty(j);
							StopInfo astop=new StopInfo();
							astop.setStopName(stopInfo.getProperty("StopName").toString());
							astop.setStopId(Long.parseLong(stopInfo.getProperty("StopId").toString()));
							astop.setCoordX(Double.parseDouble(stopInfo.getProperty("CoordX").toString()));
							astop.setCoordY(Double.parseDouble(stopInfo.getProperty("CoordY").toString()));
							routeStopsList.add(astop);
						}
						abusTransDirect.setRouteStops(routeStopsList);
						busTransDirectList.add(abusTransDirect);
					}
					btr.setDirectBuses(busTransDirectList);
				}
				// A one-transfer option adds a first and second bus, plus the stop to leave the
				// first (TransOffStop) and the stop to board the second (TransOnStop). It also
				// gives the walk between those two stops (TransWalkDist).
				if (oneTransCount>0) {
					SoapObject oneTransBuses=(SoapObject)rsp.getProperty("OneTransBuses");
					int oneTransBusesCount=oneTransBuses.getPropertyCount();
					List<BusTransOne> busTransOneList=new ArrayList<BusTransOne>();
					for (int i=0;i<oneTransBusesCount;i++) {
						SoapObject busTransOne=(SoapObject)oneTransBuses.getProperty(i);
						BusTransOne abusTransOne=new BusTransOne();
						abusTransOne.setDistToOnStop(Double.parseDouble(busTransOne.getProperty("DistToOnStop").toString()));
						abusTransOne.setDistToOffStop(Double.parseDouble(busTransOne.getProperty("DistToOffStop").toString()));
						abusTransOne.setFirstBusName(busTransOne.getProperty("FirstBusName").toString());
						abusTransOne.setFirstBusId(Long.parseLong(busTransOne.getProperty("FirstBusId").toString()));
						abusTransOne.setFirstBusCoords(busTransOne.getProperty("FirstBusCoords").toString());
						abusTransOne.setSecondBusName(busTransOne.getProperty("SecondBusName").toString());
						abusTransOne.setSecondBusId(Long.parseLong(busTransOne.getProperty("SecondBusId").toString()));
						abusTransOne.setSecondBusCoords(busTransOne.getProperty("SecondBusCoords").toString());
						SoapObject transOffStop=(SoapObject)busTransOne.getProperty("TransOffStop");
						StopInfo transOffStopInfo=new StopInfo();
						transOffStopInfo.setStopName(transOffStop.getProperty("StopName").toString());
						transOffStopInfo.setStopId(Long.parseLong(transOffStop.getProperty("StopId").toString()));
						transOffStopInfo.setCoordX(Double.parseDouble(transOffStop.getProperty("CoordX").toString()));
						transOffStopInfo.setCoordY(Double.parseDouble(transOffStop.getProperty("CoordY").toString()));
						abusTransOne.setTransOffStop(transOffStopInfo);
						SoapObject transOnStop=(SoapObject)busTransOne.getProperty("TransOnStop");
						StopInfo transOnStopInfo=new StopInfo();
						transOnStopInfo.setStopName(transOnStop.getProperty("StopName").toString());
						transOnStopInfo.setStopId(Long.parseLong(transOnStop.getProperty("StopId").toString()));
						transOnStopInfo.setCoordX(Double.parseDouble(transOnStop.getProperty("CoordX").toString()));
						transOnStopInfo.setCoordY(Double.parseDouble(transOnStop.getProperty("CoordY").toString()));
						abusTransOne.setTransOnStop(transOnStopInfo);
						abusTransOne.setTransWalkDist(Double.parseDouble(busTransOne.getProperty("TransWalkDist").toString()));
						SoapObject onStop=(SoapObject)busTransOne.getProperty("OnStop");
						StopInfo onStopInfo=new StopInfo();
						onStopInfo.setStopName(onStop.getProperty("StopName").toString());
						onStopInfo.setStopId(Long.parseLong(onStop.getProperty("StopId").toString()));
						onStopInfo.setCoordX(Double.parseDouble(onStop.getProperty("CoordX").toString()));
						onStopInfo.setCoordY(Double.parseDouble(onStop.getProperty("CoordY").toString()));
						abusTransOne.setOnStop(onStopInfo);
						SoapObject offStop=(SoapObject)busTransOne.getProperty("OffStop");
						StopInfo offStopInfo=new StopInfo();
						offStopInfo.setStopName(offStop.getProperty("StopName").toString());
						offStopInfo.setStopId(Long.parseLong(offStop.getProperty("StopId").toString()));
						offStopInfo.setCoordX(Double.parseDouble(offStop.getProperty("CoordX").toString()));
						offStopInfo.setCoordY(Double.parseDouble(offStop.getProperty("CoordY").toString()));
						abusTransOne.setOffStop(offStopInfo);
						abusTransOne.setFirstRouteDistance(Double.parseDouble(busTransOne.getProperty("FirstRouteDistance").toString()));
						abusTransOne.setSecondRouteDistance(Double.parseDouble(busTransOne.getProperty("SecondRouteDistance").toString()));
						abusTransOne.setTotalRouteDistance(Double.parseDouble(busTransOne.getProperty("TotalRouteDistance").toString()));
						// Stops for the two legs go into separate lists, first then second, each
						// in response order.
						SoapObject firstRouteStops=(SoapObject)busTransOne.getProperty("FirstRouteStops");
						List<StopInfo> firstRouteStopsList=new ArrayList<StopInfo>();
						int firstRouteStopsCount=firstRouteStops.getPropertyCount();
						for (int j=0;j<firstRouteStopsCount;j++) {
							SoapObject stopInfo=(SoapObject)firstRouteStops.getProperty(j);
							StopInfo astop=new StopInfo();
							astop.setStopName(stopInfo.getProperty("StopName").toString());
							astop.setStopId(Long.parseLong(stopInfo.getProperty("StopId").toString()));
							astop.setCoordX(Double.parseDouble(stopInfo.getProperty("CoordX").toString()));
							astop.setCoordY(Double.parseDouble(stopInfo.getProperty("CoordY").toString()));
							firstRouteStopsList.add(astop);
						}
						abusTransOne.setFirstRouteStops(firstRouteStopsList);
						SoapObject secondRouteStops=(SoapObject)busTransOne.getProperty("SecondRouteStops");
						List<StopInfo> secondRouteStopsList=new ArrayList<StopInfo>();
						int secondRouteStopsCount=secondRouteStops.getPropertyCount();
						for (int j=0;j<secondRouteStopsCount;j++) {
							SoapObject stopInfo=(SoapObject)secondRouteStops.getProperty(j);
							StopInfo astop=new StopInfo();
							astop.setStopName(stopInfo.getProperty("StopName").toString());
							astop.setStopId(Long.parseLong(stopInfo.getProperty("StopId").toString()));
							astop.setCoordX(Double.parseDouble(stopInfo.getProperty("CoordX").toString()));
							astop.setCoordY(Double.parseDouble(stopInfo.getProperty("CoordY").toString()));
							secondRouteStopsList.add(astop);
						}
						abusTransOne.setSecondRouteStops(secondRouteStopsList);
						busTransOneList.add(abusTransOne);
					}
					btr.setOneTransBuses(busTransOneList);
				}
				// CanWalk and WalkDistance are read on every successful response, whatever the two
				// counts were; CanWalk is parsed as an int, not a boolean.
				btr.setCanWalk(Integer.parseInt(rsp.getProperty("CanWalk").toString()));
				btr.setWalkDistance(Double.parseDouble(rsp.getProperty("WalkDistance").toString()));
				rs=1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		((MapSearchListenerTD)msListener).onGetBusTransition(btr, rs);
		return rs;
	}
	
	
	/**
	 * Splits a flat "x,y,x,y" string into Coord pairs, two tokens per point. String.split drops
	 * trailing empty tokens, so "1,2,3,4," gives four tokens and the points (1,2) and (3,4). An
	 * odd token count makes coordsArr[i+1] throw ArrayIndexOutOfBoundsException. An empty string
	 * yields one empty token that Double.parseDouble rejects.
	 */
	private List<Coord> getCoords(String coords) {
		List<Coord> coordsList=new ArrayList<Coord>();
		String[] coordsArr=coords.split(",");
		for (int i=0;i<coordsArr.length;i+=2) {
			Coord coord=new Coord();
			coord.setX(Double.parseDouble(coordsArr[i]));
			coord.setY(Double.parseDouble(coordsArr[i+1]));
			coordsList.add(coord);
		}
		return coordsList;
	}

}
