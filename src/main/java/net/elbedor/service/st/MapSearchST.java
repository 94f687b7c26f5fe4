/*
 * Runs blocking map and transit lookups against configurable HTTP services that reply in XML, and
 * turns each reply into model objects. The setServiceServer* methods store a server prefix in the
 * shared MapSearchManager and expand it into URL templates with #name# placeholders. Each search
 * fills those placeholders with replaceFirst, opens the URL and parses the body with a DOM parser.
 * It then checks a status attribute and walks the elements into result lists. Every search except
 * transitSearch passes its result and a 0/1 status to the listener set through
 * setMapSearchListener, cast to MapSearchListenerST, so a listener must be installed first.
 */
package net.elbedor.service.st;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.elbedor.service.MapSearch;
import net.elbedor.service.MapSearchListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MapSearchST extends MapSearch{
	/**
	 * Holds the URL templates that all search methods read. Only the setters below write into it,
	 * so templates set once apply to every later call on this instance.
	 */
	private MapSearchManager mapSearchManager = new MapSearchManager();
	
	/**
	 * Stores the callback in the inherited msListener field. Each search casts it to
	 * MapSearchListenerST, so the object passed here must implement that type or the first
	 * callback throws ClassCastException.
	 */
	@Override
	public void setMapSearchListener(MapSearchListener msl) {
		this.msListener = msl;
	}

	/**
	 * Rebuilds the nearby-POI template from the given prefix, which is concatenated as is and must
	 * already end in the query separator. For a prefix ending in '?', the template continues with
	 * Action=NearBySearch&PageIndex=#pageindex#&… and poiSearchNearBy fills the slots later.
	 */
	public void setServiceServerPoi(String server){
		// Both the raw prefix and the derived template are kept, and calling this again replaces
		// both.
		this.mapSearchManager.SERVICE_SERVER_POI = server ;
		this.mapSearchManager.SERVICE_POI_NEAR = this.mapSearchManager.SERVICE_SERVER_POI
		+ "Action=NearBySearch&"
		+ "PageIndex=#pageindex#&"
		+ "PageSize=#pagesize#&"
		+ "KeyWords=#keywords#&"
		+ "TypeName=#typename#&"
		+ "Lon=#x1#&"
		+ "Lat=#y1#&"
		+ "Dis=#dist#";
	}
	
	/**
	 * Follows the same pattern as setServiceServerPoi for the keyword-in-district template read by
	 * poiSearchByKeywords. That method puts its citycode argument into the #city# slot.
	 */
	public void setServiceServerPoiCity(String server){
		this.mapSearchManager.SERVICE_SERVER_POI_DEFAULT = server ;
		this.mapSearchManager.SERVICE_POI_DEFAULT = this.mapSearchManager.SERVICE_SERVER_POI_DEFAULT
		+ "Action=SearchByKeyWord&"
		+ "PageIndex=#pageindex#&"
		+ "PageSize=#pagesize#&"
		+ "KeyWords=#keywords#&"
		+ "TypeName=#typename#&"
		+ "DistCode=#city#";
	}
	
	/**
	 * Builds the route-planning template used by route(). The #x1#…#y2# slots receive coordinates
	 * scaled by one million, and #type1#/#type2# receive the rpmode and getmode integers.
	 */
	public void setServiceServerRp(String server){
		this.mapSearchManager.SERVICE_SERVER_RP = server ;
		this.mapSearchManager.SERVICE_RP = this.mapSearchManager.SERVICE_SERVER_RP
		+ "startx=#x1#&"
		+ "starty=#y1#&"
		+ "endx=#x2#&"
		+ "endy=#y2#&"
		+ "rpmode=#type1#&"
		+ "getmode=#type2#";
	}
	
	/**
	 * One prefix produces six bus templates that differ in their req value and slots.
	 * busLineSearch, busLineFuzzySearch, busStopSearch, busStopFuzzySearch, transitSearch and
	 * lonlatTransitSearch each read exactly one of them.
	 */
	public void setServiceServerBus(String server){
		this.mapSearchManager.SERVICE_SERVER_DEFAULT = server ;
		this.mapSearchManager.SERVICE_TYPE_BLS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=lij&"
		+ "lid=#line#&"
		+ "cod=#city#";
		
		this.mapSearchManager.SERVICE_TYPE_BLFS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=lim&"
		+ "nam=#line#&"
		+ "cod=#city#";
		
		this.mapSearchManager.SERVICE_TYPE_BSS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=stj&"
		+ "sid=#stop#&"
		+ "cod=#city#";
		
		this.mapSearchManager.SERVICE_TYPE_BSFS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=stm&"
		+ "nam=#stop#&"
		+ "cod=#city#";
		
		this.mapSearchManager.SERVICE_TYPE_TS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=bus&"
		+ "typ=#type1#&"
		+ "typ2=#type2#&"
		+ "stid=#stop1#&"
		+ "enid=#stop2#&"
		+ "cod=#city#";
		
		this.mapSearchManager.SERVICE_TYPE_LLTS = this.mapSearchManager.SERVICE_SERVER_DEFAULT
		+ "req=newbus&"
		+ "typ=#type1#&"
		+ "typ2=#type2#&"
		+ "x1=#x1#&"
		+ "y1=#y1#&"
		+ "x2=#x2#&"
		+ "y2=#y2#&"
		+ "cod=#city#";
	}
	
	
	/**
	 * Looks up one bus line by id and builds a BusLine with its summary, ordered stops and shape
	 * polylines. It returns 1 only when the bussline error attribute equals 4096. On any other
	 * code, or a caught network or parser exception, bl stays null and 0 is returned, and the
	 * listener is called in both cases.
	 */
	public int busLineSearch(String city, String lid){
		int rs = 0;
		//参数替换
		String url = this.mapSearchManager.SERVICE_TYPE_BLS.replaceFirst("#line#", lid).replaceFirst("#city#", city );
		
		// Stays null unless the 4096 branch runs, so the listener can receive null together with
		// status 0.
		BusLine bl = null;	//公交线路查询结果
		
		try{
			// lid and city are inserted unencoded by replaceFirst, whose replacement text treats
			// '$' and '\' specially, so callers pass plain values. A string that new URL cannot
			// parse raises MalformedURLException and yields status 0.
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			// Blocks until the server answers. An IOException here skips parsing and lands in the
			// IOException handler with rs still 0.
			InputStream in = conn.getInputStream(); 

			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			// Closing in finally releases the response stream even when parse throws SAXException,
			// which then reaches the outer handlers.
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			// getElementsByTagName searches the whole document in order, so item(0) is the first
			// bussline element. If there is none, the next line throws NullPointerException, which
			// none of the catch clauses handle, so no callback happens.
			Element busline = (Element)doc.getElementsByTagName("bussline").item(0);
			// getAttribute returns an empty string for an absent attribute. An absent or
			// non-numeric error value therefore throws NumberFormatException, which also escapes
			// the handlers.
			int err_code = Integer.parseInt(busline.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096){
				//正确返回
				rs =  1;
				//公交线路
				bl = new BusLine();
				// The id is the caller's lid, not a value read from the reply.
				bl.setId(lid);
				//公交概要信息
				Element blsum = (Element)busline.getElementsByTagName("buslinesum").item(0);
				bl.setLinename(((Element)blsum.getElementsByTagName("linename").item(0)).getTextContent());
				bl.setStarttime(((Element)blsum.getElementsByTagName("startime").item(0)).getTextContent());
				bl.setEndtime(((Element)blsum.getElementsByTagName("endtime").item(0)).getTextContent());
				// linedis is the only summary field parsed as a number (text 12.5 becomes 12.5f).
				// The other summary fields are kept as text.
				bl.setLinedis(Float.parseFloat(((Element)blsum.getElementsByTagName("linedis").item(0)).getTextContent()));
				bl.setLinecost(((Element)blsum.getElementsByTagName("linecost").item(0)).getTextContent());
				bl.setLinetype(((Element)blsum.getElementsByTagName("linetype").item(0)).getTextContent());
				bl.setBustype(((Element)blsum.getElementsByTagName("bustype").item(0)).getTextContent());
				//公交站点信息
				List<BusStop> stops = new ArrayList<BusStop>();
				Element stoplist = (Element) busline.getElementsByTagName("busstoplist").item(0);
				// The loop trusts the count attribute rather than the NodeList length. With
				// count=3 and only two busstop elements, item(2) is null and the next access
				// throws NullPointerException. With more elements than count, the extras are
				// ignored.
				int stopcount = Integer.parseInt(stoplist.getAttribute("count"));
				// getElementsByTagName collects matching descendants at any depth, in document
				// order, not just direct children.
				NodeList stoplistchildren = stoplist.getElementsByTagName("busstop");
				for(int i = 0;i < stopcount ; i++){
					BusStop bs = new BusStop();
					Element astop = (Element)stoplistchildren.item(i);
					
					// Within one busstop, item(0) takes the first id, content, x and y in document
					// order. id, x and y must be whole-number text for Integer.parseInt.
					bs.setId(Integer.parseInt(astop.getElementsByTagName("id").item(0).getTextContent()));
					bs.setContent(astop.getElementsByTagName("content").item(0).getTextContent());
					bs.setX(Integer.parseInt(astop.getElementsByTagName("x").item(0).getTextContent()));
					bs.setY(Integer.parseInt(astop.getElementsByTagName("y").item(0).getTextContent()));
					
					stops.add(bs);
				}
				bl.setBusstops(stops);
				// Records the declared count, which equals stops.size() whenever the loop
				// completes.
				bl.setStopCount(stopcount);
				//路线形状
				List<PlanLine> lines = new ArrayList<PlanLine>();
				Element shapelinks = (Element)busline.getElementsByTagName("shapelinks").item(0);
				// Shapes use the same count-driven loop over linkshap elements. The seq attributes
				// become ids as reported, independent of list position.
				int linecount = Integer.parseInt(shapelinks.getAttribute("count"));
				NodeList shapelinkschildren = shapelinks.getElementsByTagName("linkshap");
				for(int i = 0;i < linecount ; i++){
					PlanLine pl = new PlanLine();
					Element aline = (Element)shapelinkschildren.item(i);
					// Each linkshap's own count bounds the inner loop over its point elements, so
					// count=0 gives an empty node list.
					int pointcount = Integer.parseInt(aline.getAttribute("count"));

					pl.setId(Integer.parseInt(aline.getAttribute("seq")));
					pl.setCount(pointcount);
					
					List<PlanNode> points = new ArrayList<PlanNode>();
					NodeList alinechildren = aline.getElementsByTagName("point");
					for(int j = 0;j < pointcount; j++){
						PlanNode pn = new PlanNode();
						Element apoint = (Element)alinechildren.item(j);

						pn.setId(Integer.parseInt(apoint.getAttribute("seq")));
						pn.setX(Integer.parseInt(apoint.getAttribute("x")));
						pn.setY(Integer.parseInt(apoint.getAttribute("y")));
						
						points.add(pn);
					}
					pl.setNodes(points);
					lines.add(pl);
				}
				// bl is now complete, and it leaves this method only through the listener call
				// below.
				bl.setPlanlines(lines);
			}	
		}
		catch(MalformedURLException e){
			// Each of these checked exceptions can only arise before the reply is walked, so when
			// one is caught bl is still null.
			rs = 0;
		}
		catch (IOException e) {
			rs = 0;
		}
		catch (ParserConfigurationException e) {
			rs = 0;
		}
		catch (SAXException e) {
			rs = 0;
		}
		
		((MapSearchListenerST)this.msListener).onBusLineSearch(bl, rs);
		
		// The return value mirrors the status passed to onBusLineSearch.
		return rs;
	}
	
	//公交线路模糊搜索：0表示查询失败，1表示查询成功
	public int busLineFuzzySearch(String city, String name){
		// The name is URL-encoded as GB2312 inside the try. An UnsupportedEncodingException is an
		// IOException subclass, so it falls into the IOException handler and still reaches the
		// listener with null and 0.
		int rs = 0;
		//参数替换
		String url = null;
		
		List<BusLineBrief> lines = null;	//公交线路查询结果
		
		try{
			// Encoding turns spaces into '+' and other non-alphanumeric bytes into %XX, so the
			// name cannot carry '$' or '\' into replaceFirst. city is still inserted raw.
			url = this.mapSearchManager.SERVICE_TYPE_BLFS.replaceFirst("#line#", URLEncoder.encode(name, "gb2312")).replaceFirst("#city#", city );
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 

			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			// The fuzzy reply reuses the bussline root and the 4096 success code of busLineSearch,
			// but the matches sit under a buslinelist child.
			Element busline = (Element)doc.getElementsByTagName("bussline").item(0);
			int err_code = Integer.parseInt(busline.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096){
				//正确返回
				rs =  1;
				lines = new ArrayList<BusLineBrief>();
				Element buslinelist = (Element)busline.getElementsByTagName("buslinelist").item(0);
				// As elsewhere, count drives the loop, so a count above the number of line
				// elements ends in a NullPointerException outside the handlers.
				int linecount = Integer.parseInt(buslinelist.getAttribute("count"));
				NodeList linelist = buslinelist.getElementsByTagName("line");
				for(int i = 0 ; i < linecount ; i++){
					Element aline = (Element)linelist.item(i);
					BusLineBrief bl = new BusLineBrief();
					// Each field takes the first matching descendant of this line element. linedis
					// must parse as a float and stopcount as an int.
					bl.setId(aline.getElementsByTagName("lineid").item(0).getTextContent());
					bl.setLinename(aline.getElementsByTagName("content").item(0).getTextContent());
					bl.setStartName(aline.getElementsByTagName("start").item(0).getTextContent());
					bl.setEndName(aline.getElementsByTagName("end").item(0).getTextContent());
					bl.setLinedis(Float.parseFloat(aline.getElementsByTagName("linedis").item(0).getTextContent()));
					bl.setStopCount(Integer.parseInt(aline.getElementsByTagName("stopcount").item(0).getTextContent()));
					bl.setBustype(aline.getElementsByTagName("type").item(0).getTextContent());
					lines.add(bl);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
		}
		catch (IOException e) {
			rs = 0;
		}
		catch (ParserConfigurationException e) {
			rs = 0;
		}
		catch (SAXException e) {
			rs = 0;
		}
		
		((MapSearchListenerST)this.msListener).onBusLineFuzzySearch(lines, rs);
		
		return rs;
	}
	
	//公交站点查询
	public int busStopSearch(String city, String sid){		
		// Looks up a stop by id. Each stop element in the reply becomes one result pairing a
		// BusStop (id, type, name, position) with a BusLine holding only id, type and name.
		int rs = 0;
		//参数替换
		String url = this.mapSearchManager.SERVICE_TYPE_BSS.replaceFirst("#stop#", sid).replaceFirst("#city#", city );
		
		List<BusStopSearchResult> stops = null;	//公交站点查询结果
		
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 
			
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			// Here the root busstop element carries both the error and count attributes, unlike
			// busLineSearch where count sits on a child list.
			Element busstop = (Element)doc.getElementsByTagName("busstop").item(0);
			int err_code = Integer.parseInt(busstop.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096){
				//正确返回
				rs =  1;
				stops = new ArrayList<BusStopSearchResult>();
				
				// count is read only after the 4096 check, so an error reply without it does not
				// throw.
				int stopcount = Integer.parseInt(busstop.getAttribute("count"));
				NodeList stoplist = busstop.getElementsByTagName("stop");
				for(int i = 0 ; i < stopcount ; i++){
					Element astop = (Element)stoplist.item(i);
					
					BusStopSearchResult bssr = new BusStopSearchResult();
					
					BusStop bs = new BusStop();
					bs.setId(Integer.parseInt(astop.getElementsByTagName("id").item(0).getTextContent()));
					bs.setType(Integer.parseInt(astop.getElementsByTagName("type").item(0).getTextContent()));
					// The stop name comes from a stopname element, whereas busLineSearch reads a
					// content element.
					bs.setContent(astop.getElementsByTagName("stopname").item(0).getTextContent());
					bs.setX(Integer.parseInt(astop.getElementsByTagName("x").item(0).getTextContent()));
					bs.setY(Integer.parseInt(astop.getElementsByTagName("y").item(0).getTextContent()));
					
					BusLine bl = new BusLine();
					bl.setId(astop.getElementsByTagName("lineid").item(0).getTextContent());
					bl.setLinetype(astop.getElementsByTagName("linetype").item(0).getTextContent());
					bl.setLinename(astop.getElementsByTagName("linename").item(0).getTextContent());
					
					bssr.setBusStop(bs);
					bssr.setBusLine(bl);
					
					stops.add(bssr);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
		}
		catch (IOException e) {
			rs = 0;
		}
		catch (ParserConfigurationException e) {
			rs = 0;
		}
		catch (SAXException e) {
			rs = 0;
		}
		
		((MapSearchListenerST)this.msListener).onBusStopSearch(stops, rs);
		
		return rs;
	}

	/**
	 * Reads the stream to its end in 512-byte chunks and decodes the bytes as ISO-8859-1. That
	 * charset maps each byte to one char, so decoding cannot fail (bytes 0x41 0x42 give "AB"). The
	 * stream is not closed here.
	 */
	public static String InputStreamTOString(InputStream in) throws Exception{  
	      
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	    byte[] data = new byte[512];  
	    int count = -1;  
	    // read returns -1 only at end of stream. A short read writes just count bytes, so partial
	    // chunks are never padded.
	    while((count = in.read(data,0,512)) != -1)  
	        outStream.write(data, 0, count);  
	    return new String(outStream.toByteArray(),"ISO-8859-1");  
	}  
	
	/**
	 * Searches stops by name. Each match carries a seq id, a name and a list of positions from the
	 * point elements under its stopshap element.
	 */
	public int busStopFuzzySearch(String city, String name){
		int rs = 0;
		//参数替换
		String url = null;
		List<BusStopFuzzySearchResult> stops = null;	//公交站点查询结果
		
		try {
			url = this.mapSearchManager.SERVICE_TYPE_BSFS.replaceFirst("#stop#", URLEncoder.encode(name, "gb2312")).replaceFirst("#city#", city );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			((MapSearchListenerST)this.msListener).onBusStopFuzzySearch(stops, rs);
		}
		
		// The request follows the same fetch, close-in-finally and parse path as the other
		// searches.
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 
			
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			// Uses the same busstop root and 4096 check as busStopSearch, but each stop holds
			// nested point elements instead of flat fields.
			Element busstop = (Element)doc.getElementsByTagName("busstop").item(0);
			int err_code = Integer.parseInt(busstop.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096){
				//正确返回
				rs =  1;
				stops = new ArrayList<BusStopFuzzySearchResult>();
				
				int stopcount = Integer.parseInt(busstop.getAttribute("count"));
				NodeList stoplist = busstop.getElementsByTagName("stop");
				for(int i = 0 ; i < stopcount ; i++){
					Element astop = (Element)stoplist.item(i);
					
					BusStopFuzzySearchResult bsfsr = new BusStopFuzzySearchResult();
					
					// seq is an attribute of the stop element rather than a child element, hence
					// getAttribute.
					bsfsr.setId(Integer.parseInt(astop.getAttribute("seq")));
					bsfsr.setStopname(astop.getElementsByTagName("stopname").item(0).getTextContent());
					
					List<BusStop> busstops = new ArrayList<BusStop>();
					Element astopshap = (Element)astop.getElementsByTagName("stopshap").item(0);
					// The inner loop is bounded by the stopshap count attribute. Each point's id,
					// x and y attributes are parsed as int into a BusStop that carries only id and
					// position.
					int busstopscount = Integer.parseInt(astopshap.getAttribute("count"));
					NodeList points = astopshap.getElementsByTagName("point");
					for(int j = 0 ; j < busstopscount ; j++){
						Element apoint = (Element)points.item(j);
						
						BusStop bs = new BusStop();
						bs.setId(Integer.parseInt(apoint.getAttribute("id")));
						bs.setX(Integer.parseInt(apoint.getAttribute("x")));
						bs.setY(Integer.parseInt(apoint.getAttribute("y")));
						
						busstops.add(bs);
					}
					
					bsfsr.setStops(busstops);
					stops.add(bsfsr);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
		}
		catch (IOException e) {
			rs = 0;
		}
		catch (ParserConfigurationException e) {
			rs = 0;
		}
		catch (SAXException e) {
			rs = 0;
		}
		
		((MapSearchListenerST)this.msListener).onBusStopFuzzySearch(stops, rs);
		
		return rs;
	}
	
	//公交换乘查询
	public int transitSearch(String city,String sid,String eid){
		// Delegates with both plan types set to 0.
		return this.transitSearch(city, sid, eid, 0x00, 0x00);
	}
	
	//公交换乘查询（指定方案）
	public int transitSearch(String  city,String sid, String eid, int type, int type2){
		int rs = 0;
		
		//参数替换
		String url = this.mapSearchManager.SERVICE_TYPE_TS.replaceFirst("#stop1#", sid).replaceFirst("#stop2#", eid)
		.replaceFirst("#type1#", Integer.toString(type)).replaceFirst("#type2#", Integer.toString(type2)).replaceFirst("#city#", city);
		
		//暂时不做实现
		
		return rs;
	}
	
	//坐标换乘查询：0表示查询失败，1表示查询成功
	public int lonlatTransitSearch(String city, double x1, double y1, double x2, double y2, int type, int type2){
		// Plans transit between two coordinates, each scaled by one million and floored before
		// going into the URL, so x1 = 116.5 becomes 116500000. Scaled values above
		// Integer.MAX_VALUE (inputs above 2147.483647) clamp to it in the int cast.
		int rs = 0;
				
		//参数替换
		String  url = this.mapSearchManager.SERVICE_TYPE_LLTS.replaceFirst("#x1#", Integer.toString((int) Math.floor(x1*1E06)))
		.replaceFirst("#y1#", Integer.toString((int) Math.floor(y1*1E06)))
		.replaceFirst("#x2#", Integer.toString((int) Math.floor(x2*1E06)))
		.replaceFirst("#y2#", Integer.toString((int) Math.floor(y2*1E06)))
		.replaceFirst("#type1#", Integer.toString(type)).replaceFirst("#type2#", Integer.toString(type2)).replaceFirst("#city#", city);
						
		// Null until a 4096 reply is seen, so on any other outcome the listener gets null with
		// status 0.
		List<TransitSearchResult> transit = null; 	//换乘查询结果
		
		try {
			
			URL surl = new URL(url);
			// Performs the same fetch and parse steps as the other searches, chained into fewer
			// statements.
			InputStream in = surl.openConnection().getInputStream(); 
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			// The first bus element is the root, and its count attribute says how many trans plans
			// to read.
			Element bus = (Element)doc.getElementsByTagName("bus").item(0);
			int err_code = Integer.parseInt(bus.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096) {
				//正确返回
				rs = 1;
				transit = new ArrayList<TransitSearchResult>();
				
				int buscount = Integer.parseInt(bus.getAttribute("count"));
				NodeList translist = bus.getElementsByTagName("trans");
				for(int i = 0 ; i < buscount ; i++){
					Element atrans = (Element)translist.item(i);
					TransitSearchResult tsr = new TransitSearchResult();
					// Plan ids come from each trans element's seq attribute.
					tsr.setId(Integer.parseInt(atrans.getAttribute("seq")));
					
					// The summary gives distance and cost as float and duration and transfer count
					// as int, each from the first matching descendant of bussum.
					Element bussum = (Element)atrans.getElementsByTagName("bussum").item(0);
					tsr.setDis(Float.parseFloat(bussum.getElementsByTagName("busdis").item(0).getTextContent()));
					tsr.setDuration(Integer.parseInt(bussum.getElementsByTagName("bustim").item(0).getTextContent()));
					tsr.setTransittimes(Integer.parseInt(bussum.getElementsByTagName("buscis").item(0).getTextContent()));
					tsr.setCost(Float.parseFloat(bussum.getElementsByTagName("buscost").item(0).getTextContent()));
					
					Element buslist = (Element)atrans.getElementsByTagName("buslist").item(0);
					List<TransitNode> tranistNodes = new ArrayList<TransitNode>();
					int buslistcount = Integer.parseInt(buslist.getAttribute("count"));
					NodeList busds = buslist.getElementsByTagName("busd");
					// Each busd becomes a TransitNode. id and content stay text, while type and
					// type2 are parsed as int.
					for(int j = 0 ; j < buslistcount ; j++){
						Element abusds = (Element)busds.item(j);
						TransitNode tn = new TransitNode();
						
						tn.setId(abusds.getElementsByTagName("id").item(0).getTextContent());
						tn.setType(Integer.parseInt(abusds.getElementsByTagName("type").item(0).getTextContent()));
						tn.setType2(Integer.parseInt(abusds.getElementsByTagName("type2").item(0).getTextContent()));
						tn.setContent(abusds.getElementsByTagName("content").item(0).getTextContent());
						// Coordinates are read only for nodes whose type2 is 1, so x and y
						// elements need not exist elsewhere. For any other type2, X and Y keep the
						// new TransitNode's defaults.
						if (tn.getType2() == 1){
							tn.setX(Integer.parseInt(abusds.getElementsByTagName("x").item(0).getTextContent()));
							tn.setY(Integer.parseInt(abusds.getElementsByTagName("y").item(0).getTextContent()));
						}
						
						tranistNodes.add(tn);
					}
					tsr.setTransitnodes(tranistNodes);
					
					List<PlanLine> planlines = new ArrayList<PlanLine>();
					// shapelinks is searched beneath buslist, not directly under trans, so the
					// shape geometry must sit inside the buslist element to be found.
					Element shapelinks = (Element)buslist.getElementsByTagName("shapelinks").item(0);
					int shapelinkscount = Integer.parseInt(shapelinks.getAttribute("count"));
					NodeList shapes = shapelinks.getElementsByTagName("linkshap");
					for(int j = 0 ; j < shapelinkscount ; j++){
						Element ashape = (Element)shapes.item(j);
						PlanLine pl = new PlanLine();
						pl.setId(Integer.parseInt(ashape.getAttribute("seq")));
						pl.setCount(Integer.parseInt(ashape.getAttribute("count")));
						
						List<PlanNode> nodes = new ArrayList<PlanNode>();
						NodeList nodeslist = ashape.getElementsByTagName("point");
						// The point loop is bounded by the value just stored through setCount,
						// which is the linkshap count attribute.
						for(int k = 0 ;k < pl.getCount() ; k++){
							Element anode = (Element)nodeslist.item(k);
							PlanNode pn = new PlanNode();
							pn.setId(Integer.parseInt(anode.getAttribute("seq")));
							pn.setX(Integer.parseInt(anode.getAttribute("x")));
							pn.setY(Integer.parseInt(anode.getAttribute("y")));
							nodes.add(pn);
						}
						pl.setNodes(nodes);
						
						planlines.add(pl);
					}
					tsr.setPlanlines(planlines);
					
					transit.add(tsr);
				}
			}	
		}
		catch(MalformedURLException e){
			// These handlers also print the exception message to standard output. rs stays 0, and
			// transit is still null because every checked exception occurs before parsing
			// finishes.
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		
		((MapSearchListenerST)this.msListener).onLonlatTransitSearch(transit, rs);
		
		return rs;
	}
	
	/**
	 * 关键字搜索
	 * @param keywords 关键字
	 * @param typename 搜索类型
	 * @param citycode 城市名编码
	 * @param index 页索引
	 * @param size 页记录数
	 * @return 0表示查询失败，1表示查询成功
	 */
	public int poiSearchByKeywords(String keywords, String typename, String citycode, int index, int size){
		// Both keywords and typename are GB2312-encoded. If that encoding is unavailable, the
		// listener gets null and 0 and the method returns before any request.
		int rs = 0;
		
		//参数替换
		String url = null;
		List<POI> pois = null;
		try {
			// With index 2 and size 20, #pageindex# becomes 2 and #pagesize# becomes 20.
			// replaceFirst changes only the first occurrence of each placeholder, and each
			// placeholder appears once in the template.
			url = this.mapSearchManager.SERVICE_POI_DEFAULT.replaceFirst("#pageindex#", Integer.toString(index)).replaceFirst("#pagesize#", Integer.toString(size))
			.replaceFirst("#keywords#", URLEncoder.encode(keywords, "gb2312")).replaceFirst("#city#", citycode).replaceFirst("#typename#", URLEncoder.encode(typename, "gb2312"));
			Log.i("xxxx","url = " + url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			((MapSearchListenerST)this.msListener).onPoiSearchByKeywords(pois, rs);
			return rs;
		}			
		
		System.out.println("MapSearchST poiSearchByKeywords url:"+url);
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 	
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			// POI replies use a different envelope: a SearchResult root whose ResultCode is 0 on
			// success, rather than 4096.
			Element searchResult = (Element)doc.getElementsByTagName("SearchResult").item(0);
			int err_code = Integer.parseInt(searchResult.getAttribute("ResultCode"));
			//判断数据是否正确返回
			if (err_code == 0){
				//正确返回
				rs =  1;
				
				pois = new ArrayList<POI>();
				NodeList poiList = searchResult.getElementsByTagName("poi");
				// This loop uses the real number of poi elements. A reply with none yields an
				// empty list with status 1, which differs from the null list sent on failure.
				for(int i = 0; i < poiList.getLength(); i++)
				{
					Element poi = (Element)poiList.item(i);
					POI apoi = new POI();
					// lon and lat must be integer text. A missing attribute gives an empty string
					// and a NumberFormatException that escapes the handlers, while text fields
					// such as tel simply become "".
					apoi.setX(Integer.parseInt(poi.getAttribute("lon")));
					apoi.setY(Integer.parseInt(poi.getAttribute("lat")));
					apoi.setName(poi.getAttribute("poiname"));
					apoi.setType(poi.getAttribute("class"));
					apoi.setDistcode(poi.getAttribute("distcode"));
					apoi.setDistname(poi.getAttribute("distname"));
					apoi.setAddr(poi.getAttribute("addr"));
					apoi.setTel(poi.getAttribute("tel"));
					
					pois.add(apoi);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		
		((MapSearchListenerST)this.msListener).onPoiSearchByKeywords(pois, rs);
		return rs;
	}
	
	/**
	 * Radius search whose results also carry a dis value parsed as float. It reports to
	 * onMecPoiSearchNearBy on success or on a caught exception.
	 */
	public int poiMecSearchNearBy(String keywords, String typename, double lon, double lat, float r, int index, int size){
		int rs = 0;
		
		//参数替换
		String url = null;
		List<POI> pois = null;
		try {
			// Coordinates are scaled by one million with a plain int cast, which truncates toward
			// zero where route() floors; for positive values the two agree, so lat 39.25 gives
			// 39250000. r is written with Float.toString, so 1000f becomes 1000.0.
			url = this.mapSearchManager.SERVICE_POI_NEARBY_MEC.replaceFirst("#pageindex#", Integer.toString(index)).replaceFirst("#pagesize#", Integer.toString(size))
			.replaceFirst("#keywords#", URLEncoder.encode(keywords, "gb2312")).replaceFirst("#typename#", URLEncoder.encode(typename, "gb2312")).
			replaceFirst("#x1#", Integer.toString((int) (lon*1E06))).
			replaceFirst("#y1#", Integer.toString((int)(lat*1E06))).replaceFirst("#dist#", Float.toString(r));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			((MapSearchListenerST)this.msListener).onPoiSearchByKeywords(pois, rs);
			return rs;
		}			
		
		System.out.println("MapSearchST poiSearchNearBy url:"+url);
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 	
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			Element searchResult = (Element)doc.getElementsByTagName("SearchResult").item(0);
			int err_code = Integer.parseInt(searchResult.getAttribute("ResultCode"));
			//判断数据是否正确返回
			if (err_code == 0){
				//正确返回
				rs =  1;
				
				pois = new ArrayList<POI>();
				NodeList poiList = searchResult.getElementsByTagName("poi");
				for(int i = 0; i < poiList.getLength(); i++)
				{
					Element poi = (Element)poiList.item(i);
					POI apoi = new POI();
					apoi.setX(Integer.parseInt(poi.getAttribute("lon")));
					apoi.setY(Integer.parseInt(poi.getAttribute("lat")));
					apoi.setName(poi.getAttribute("poiname"));
					apoi.setType(poi.getAttribute("class"));
					apoi.setDistcode(poi.getAttribute("distcode"));
					apoi.setDistname(poi.getAttribute("distname"));
					apoi.setAddr(poi.getAttribute("addr"));
					apoi.setTel(poi.getAttribute("tel"));
					// dis is required here: an absent attribute gives an empty string and a
					// NumberFormatException.
					apoi.setDis(Float.parseFloat(poi.getAttribute("dis")));
					
					pois.add(apoi);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		
		((MapSearchListenerST)this.msListener).onMecPoiSearchNearBy(pois, rs);
		// The status returned equals the one passed to onMecPoiSearchNearBy.
		return rs;
	}
	
	/**
	 * 路径规划
	 * @param x1 起点经度
	 * @param y1 起点纬度
	 * @param x2 终点经度
	 * @param y2 终点纬度
	 * @param type1 rpmode 参数
	 * @param type2 getmode 参数
	 * @return 0表示查询失败，1表示查询成功
	 */
	public int route(double x1, double y1, double x2, double y2, int type1, int type2){
		// Plans a route between two points. Coordinates go into the URL floored after scaling by
		// one million, and the reply's point coordinates come back in hexadecimal and are scaled
		// down again. Success requires error 4096 on the first RPResult element.
		int rs = 0;
		//参数替换
		String url = this.mapSearchManager.SERVICE_RP.replaceFirst("#x1#", Integer.toString((int) Math.floor(x1*1E06))).
		replaceFirst("#y1#", Integer.toString((int) Math.floor(y1*1E06))).
		replaceFirst("#x2#", Integer.toString((int) Math.floor(x2*1E06))).
		replaceFirst("#y2#", Integer.toString((int) Math.floor(y2*1E06))).
		replaceFirst("#type1#", Integer.toString(type1)).
		replaceFirst("#type2#", Integer.toString(type2));		
		
		System.out.println("MapSearchST route url:"+url);
		RouteResult routeResult = null;
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 	
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			Element rpResult = (Element)doc.getElementsByTagName("RPResult").item(0);
			int err_code = Integer.parseInt(rpResult.getAttribute("error"));
			//判断数据是否正确返回
			if (err_code == 4096){
				//正确返回
				rs =  1;
				
				// LinkCount, Length and Time are read from child element text, with Length and
				// Time parsed as long.
				routeResult = new RouteResult();
				routeResult.setLinkCount(Integer.parseInt(rpResult.getElementsByTagName("LinkCount").item(0).getTextContent()));
				routeResult.setLength(Long.parseLong(rpResult.getElementsByTagName("Length").item(0).getTextContent()));
				routeResult.setTime(Long.parseLong(rpResult.getElementsByTagName("Time").item(0).getTextContent()));
				
				Element route = (Element)rpResult.getElementsByTagName("Route").item(0);
				// Every R element under the first Route element becomes a Route holding the text
				// attributes c, d, t and n. This loop uses the actual number of R elements.
				NodeList routes = route.getElementsByTagName("R");
				List<Route> routeList = new ArrayList<Route>();
				int routesLen = routes.getLength();
				for(int i = 0; i < routesLen; i++)
				{
					Element r = (Element)routes.item(i);
					Route aroute = new Route();
					aroute.setContent(r.getAttribute("c"));
					aroute.setDistcode(r.getAttribute("d"));
					aroute.setTurn(r.getAttribute("t"));
					aroute.setName(r.getAttribute("n"));
					
					// Called on r, getElementsByTagName sees only the P elements inside this R, so
					// each segment keeps its own points in document order.
					NodeList ps = r.getElementsByTagName("P");
					List<String> pnList = new ArrayList<String>();
					int psLen = ps.getLength();
					for(int j =0; j < psLen; j++){
						// Each point is stored as "lon,lat" text: the hex attribute is parsed with
						// radix 16 and divided by one million, so x=7A120 gives 500000 and then
						// "0.5". Hex values above 7FFFFFFF do not fit Integer.valueOf and throw
						// NumberFormatException.
						Element p = (Element)ps.item(j);
						//坐标为十六进制
						pnList.add(Double.toString(Integer.valueOf(p.getAttribute("x"), 16) / 1E06) + "," + Double.toString(Integer.valueOf(p.getAttribute("y"), 16) / 1E06));
					}
					aroute.setNodes(pnList);
					
					routeList.add(aroute);
				}
				
				// routeResult is non-null only after a 4096 reply, so onRoute gets either a full
				// result with 1 or null with 0.
				routeResult.setRoute(routeList);
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		((MapSearchListenerST)this.msListener).onRoute(routeResult, rs);
		return rs;
	}
	
	
	/**
	 * Keyword search in a district using SERVICE_POI_DEFAULT_MEC, with only page, size, keywords
	 * and city substituted. Results go to onMecPoiSearchByKeywords.
	 */
	public int poiMecSearchByKeywords(String keywords, String citycode, int index, int size){
		int rs = 0;
		
		//参数替换
		String url = null;
		List<POI> pois = null;
		try {
			url = this.mapSearchManager.SERVICE_POI_DEFAULT_MEC.replaceFirst("#pageindex#", Integer.toString(index)).replaceFirst("#pagesize#", Integer.toString(size))
			.replaceFirst("#keywords#", URLEncoder.encode(keywords, "gb2312")).replaceFirst("#city#", citycode);
			Log.i("xxxx","url = " + url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			((MapSearchListenerST)this.msListener).onPoiSearchByKeywords(pois, rs);
			return rs;
		}			
		
		System.out.println("MapSearchST poiSearchByKeywords url:"+url);
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 	
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			Element searchResult = (Element)doc.getElementsByTagName("SearchResult").item(0);
			int err_code = Integer.parseInt(searchResult.getAttribute("ResultCode"));
			//判断数据是否正确返回
			if (err_code == 0){
				//正确返回
				rs =  1;
				
				pois = new ArrayList<POI>();
				NodeList poiList = searchResult.getElementsByTagName("poi");
				// Parsing matches poiSearchByKeywords, and no dis attribute is read.
				for(int i = 0; i < poiList.getLength(); i++)
				{
					Element poi = (Element)poiList.item(i);
					POI apoi = new POI();
					apoi.setX(Integer.parseInt(poi.getAttribute("lon")));
					apoi.setY(Integer.parseInt(poi.getAttribute("lat")));
					apoi.setName(poi.getAttribute("poiname"));
					apoi.setType(poi.getAttribute("class"));
					apoi.setDistcode(poi.getAttribute("distcode"));
					apoi.setDistname(poi.getAttribute("distname"));
					apoi.setAddr(poi.getAttribute("addr"));
					apoi.setTel(poi.getAttribute("tel"));
					
					pois.add(apoi);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		
		((MapSearchListenerST)this.msListener).onMecPoiSearchByKeywords(pois, rs);
		return rs;
	}
	
	/**
	 * Radius search with the template built by setServiceServerPoi. #x1# and #y1# take lon and lat
	 * times one million truncated to int, #dist# takes r via Float.toString, and each result
	 * includes dis.
	 */
	public int poiSearchNearBy(String keywords, String typename, double lon, double lat, float r, int index, int size){
		int rs = 0;
		
		//参数替换
		String url = null;
		List<POI> pois = null;
		try {
			url = this.mapSearchManager.SERVICE_POI_NEAR.replaceFirst("#pageindex#", Integer.toString(index)).replaceFirst("#pagesize#", Integer.toString(size))
			.replaceFirst("#keywords#", URLEncoder.encode(keywords, "gb2312")).replaceFirst("#typename#", URLEncoder.encode(typename, "gb2312")).
			replaceFirst("#x1#", Integer.toString((int) (lon*1E06))).
			replaceFirst("#y1#", Integer.toString((int)(lat*1E06))).replaceFirst("#dist#", Float.toString(r));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			((MapSearchListenerST)this.msListener).onPoiSearchByKeywords(pois, rs);
			return rs;
		}			
		
		System.out.println("MapSearchST poiSearchNearBy url:"+url);
		try{
			URL surl = new URL(url);  
			URLConnection conn = surl.openConnection();
			InputStream in = conn.getInputStream(); 	
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			
			Element searchResult = (Element)doc.getElementsByTagName("SearchResult").item(0);
			int err_code = Integer.parseInt(searchResult.getAttribute("ResultCode"));
			//判断数据是否正确返回
			if (err_code == 0){
				//正确返回
				rs =  1;
				
				// The list exists only after ResultCode 0, so onPoiSearchNearBy receives null on
				// every other outcome.
				pois = new ArrayList<POI>();
				NodeList poiList = searchResult.getElementsByTagName("poi");
				for(int i = 0; i < poiList.getLength(); i++)
				{
					Element poi = (Element)poiList.item(i);
					POI apoi = new POI();
					apoi.setX(Integer.parseInt(poi.getAttribute("lon")));
					apoi.setY(Integer.parseInt(poi.getAttribute("lat")));
					apoi.setName(poi.getAttribute("poiname"));
					apoi.setType(poi.getAttribute("class"));
					apoi.setDistcode(poi.getAttribute("distcode"));
					apoi.setDistname(poi.getAttribute("distname"));
					apoi.setAddr(poi.getAttribute("addr"));
					apoi.setTel(poi.getAttribute("tel"));
					apoi.setDis(Float.parseFloat(poi.getAttribute("dis")));
					
					pois.add(apoi);
				}
			}	
		}
		catch(MalformedURLException e){
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		catch (SAXException e) {
			rs = 0;
			System.out.println(e.getMessage());
		}
		
		((MapSearchListenerST)this.msListener).onPoiSearchNearBy(pois, rs);
		// The status returned equals the one passed to onPoiSearchNearBy.
		return rs;
	}
}
