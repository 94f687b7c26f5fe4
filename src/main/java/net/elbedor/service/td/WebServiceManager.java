/*
 * Holds the SOAP endpoint addresses, method names and SOAP action strings for a map service,
 * together with nested data classes that mirror its request and response types for ksoap2. Each
 * nested class implements KvmSerializable. getPropertyCount, getPropertyInfo and getProperty
 * expose its fields by fixed index so ksoap2 can write them as XML elements, and setProperty
 * stores incoming values by the same indexes. A SoapObject constructor rebuilds an object from a
 * parsed response by looking up child elements by name. Composite types such as
 * LocationFinderOptions and ArrayOfRouteStop nest the simpler ones, so index, name and type must
 * stay aligned across all four methods of each class.
 */
package net.elbedor.service.td;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Package-private holder of shared constants and serializable types; the nested classes are
 * static, so they are created without any WebServiceManager instance.
 */
class WebServiceManager {
	/**
	 * Each SOAP call is posted to one of these three service addresses.
	 */
	protected static final String WSDL_LOCATIONFINDER = "http://www.map-service.example/MapServices/Services/LocationFinder.asmx";
	protected static final String WSDL_ROUTEFINDER = "http://www.map-service.example/MapServices/Services/RouteFinder.asmx";
	protected static final String WSDL_BUSTRANSFER = "http://www.map-service.example/MapServices/Services/BusTransfer.asmx";

	/**
	 * Paging window sent with a query, with Count at index 0 and StartIndex at index 1.
	 */
	protected static class ResultSetRange implements KvmSerializable {
		private int count, startIndex;

		public ResultSetRange() {
		}
		
		/**
		 * Both child elements are read as text and parsed with Integer.parseInt. For example,
		 * Count "20" and StartIndex "0" give count 20 and startIndex 0, while non-numeric text
		 * throws NumberFormatException.
		 */
		public ResultSetRange(SoapObject obj){
			this.count=Integer.parseInt(obj.getProperty("Count").toString());
			this.startIndex=Integer.parseInt(obj.getProperty("StartIndex").toString());
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		/**
		 * Any index other than 0 or 1 returns null.
		 */
		public Object getProperty(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = this.count;
				break;
			case 1:
				obj = this.startIndex;
				break;
			}
			return obj;
		}

		public int getPropertyCount() {
			return 2;
		}

		/**
		 * Indexes outside 0 and 1 leave propertyInfo unchanged.
		 */
		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			switch (index) {
			case 0:
				propertyInfo.name = "Count";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 1:
				propertyInfo.name = "StartIndex";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			}
		}

		/**
		 * A null value is ignored, so the field keeps its previous value. A non-null value must be
		 * a boxed Integer, or the cast throws ClassCastException.
		 */
		public void setProperty(int index, Object obj) {
			if (obj != null) {
				switch (index) {
				case 0:
					this.count = (Integer) obj;
					break;
				case 1:
					this.startIndex = (Integer) obj;
				}
			}
		}
	}

	/**
	 * Wraps a string array that is written as a list of repeated string elements. The no-arg
	 * constructor leaves the array null, so setString must be called before getPropertyCount or
	 * getProperty is used.
	 */
	protected static class ArrayOfString implements KvmSerializable {
		private String[] string;
		
		public ArrayOfString(){
			
		}
		/**
		 * Children are copied by position. A node with three children gives a three-element array
		 * in the same order.
		 */
		public ArrayOfString(SoapObject obj){
			int count=obj.getPropertyCount();
			string = new String[count];
			for(int i=0;i<count;i++){
				string[i]=obj.getProperty(i).toString();
			}
		}

		public String[] getString() {
			return string;
		}

		public void setString(String[] string) {
			this.string = string;
		}

		/**
		 * An index at or past the array length throws ArrayIndexOutOfBoundsException.
		 */
		public Object getProperty(int index) {
			return this.string[index];
		}

		public int getPropertyCount() {
			return this.string.length;
		}

		/**
		 * Every index gets the same name and type, so each entry is serialized as its own string
		 * element.
		 */
		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			propertyInfo.name = "string";
			propertyInfo.type = PropertyInfo.STRING_CLASS;
		}

		/**
		 * Null values are skipped, and the array is never grown, so the index must already be
		 * within its length.
		 */
		public void setProperty(int index, Object obj) {
			if (obj != null) {
				this.string[index] = obj.toString();
			}
		}
	}

	/**
	 * Query options for the location finder, exposed as seven properties at indexes 0 to 6.
	 */
	protected static class LocationFinderOptions implements KvmSerializable {
		private String dataSource, layerName, queryField, whereClause,minScore;
		private ArrayOfString fieldList;
		private ResultSetRange resultRange;

		public String getDataSource() {
			return dataSource;
		}

		public void setDataSource(String dataSource) {
			this.dataSource = dataSource;
		}

		public String getLayerName() {
			return layerName;
		}

		public void setLayerName(String layerName) {
			this.layerName = layerName;
		}

		public String getQueryField() {
			return queryField;
		}

		public void setQueryField(String queryField) {
			this.queryField = queryField;
		}

		public String getWhereClause() {
			return whereClause;
		}

		public void setWhereClause(String whereClause) {
			this.whereClause = whereClause;
		}

		public String getMinScore() {
			return minScore;
		}

		public void setMinScore(String minScore) {
			this.minScore = minScore;
		}

		public ArrayOfString getFieldList() {
			return fieldList;
		}

		public void setFieldList(ArrayOfString fieldList) {
			this.fieldList = fieldList;
		}

		public ResultSetRange getResultRange() {
			return resultRange;
		}

		public void setResultRange(ResultSetRange resultRange) {
			this.resultRange = resultRange;
		}
		
		public LocationFinderOptions(){
			
		}

		/**
		 * The five string fields are copied with toString, and the two nested elements are cast to
		 * SoapObject and unpacked in place.
		 */
		public LocationFinderOptions(SoapObject obj) {
			this.dataSource=obj.getProperty("DataSource").toString();
			this.layerName=obj.getProperty("LayerName").toString();
			this.queryField=obj.getProperty("QueryField").toString();
			this.whereClause=obj.getProperty("WhereClause").toString();
			this.minScore=obj.getProperty("MinScore").toString();
			// Every FieldList entry is read by position and converted with toString().
			SoapObject fieldListObj=(SoapObject)obj.getProperty("FieldList");
			ArrayOfString fieldList = new ArrayOfString();
			String[] fields = new String[fieldListObj.getPropertyCount()];
			for(int i=0;i<fields.length;i++){
				fields[i]=fieldListObj.getProperty(i).toString();
			}
			fieldList.setString(fields);
			this.fieldList=fieldList;
			// Unpacked the same way as ResultSetRange(SoapObject): both children are parsed as
			// integers.
			SoapObject resultRangeObj=(SoapObject)obj.getProperty("ResultRange");
			ResultSetRange resultRange = new ResultSetRange();
			resultRange.setCount(Integer.parseInt(resultRangeObj.getProperty("Count").toString()));
			resultRange.setStartIndex(Integer.parseInt(resultRangeObj.getProperty("StartIndex").toString()));
			this.resultRange=resultRange;

		}

		/**
		 * The index order here must match getPropertyInfo and setProperty, because ksoap2 pairs
		 * the value at each index with the name given for that index.
		 */
		public Object getProperty(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = this.dataSource;
				break;
			case 1:
				obj = this.layerName;
				break;
			case 2:
				obj = this.queryField;
				break;
			case 3:
				obj = this.whereClause;
				break;
			case 4:
				obj = this.minScore;
				break;
			case 5:
				obj = this.fieldList;
				break;
			case 6:
				obj = this.resultRange;
				break;
			}
			return obj;
		}

		public int getPropertyCount() {
			return 7;
		}

		/**
		 * Cases 5 and 6 use OBJECT_CLASS, so the nested ArrayOfString and ResultSetRange are
		 * written as child elements built from their own property tables.
		 */
		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			switch (index) {
			case 0:
				propertyInfo.name = "DataSource";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				propertyInfo.name = "LayerName";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				propertyInfo.name = "QueryField";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				propertyInfo.name = "WhereClause";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				propertyInfo.name = "MinScore";
				propertyInfo.type = Double.class;
				break;
			case 5:
				propertyInfo.name = "FieldList";
				propertyInfo.type = PropertyInfo.OBJECT_CLASS;
				break;
			case 6:
				propertyInfo.name = "ResultRange";
				propertyInfo.type = PropertyInfo.OBJECT_CLASS;
				break;
			}
		}

		/**
		 * Nulls are ignored. Indexes 5 and 6 require an ArrayOfString and a ResultSetRange, or the
		 * cast throws ClassCastException.
		 */
		public void setProperty(int index, Object obj) {
			if (obj != null) {
				switch (index) {
				case 0:
					this.dataSource = obj.toString();
					break;
				case 1:
					this.layerName = obj.toString();
					break;
				case 2:
					this.queryField = obj.toString();
					break;
				case 3:
					this.whereClause = obj.toString();
					break;
				case 4:
					this.minScore = obj.toString();
					break;
				case 5:
					this.fieldList = (ArrayOfString) obj;
					break;
				case 6:
					this.resultRange = (ResultSetRange) obj;
					break;
				}
			}
		}
	}

	/**
	 * Coordinate pair kept as text, with X at index 0 and Y at index 1; no numeric parsing is
	 * done.
	 */
	protected static class Point implements KvmSerializable {
		private String x, y;

		public String getX() {
			return x;
		}

		public void setX(String x) {
			this.x = x;
		}

		public String getY() {
			return y;
		}

		public void setY(String y) {
			this.y = y;
		}

		public Point() {
		}
		
		public Point(SoapObject obj){
			this.x=obj.getProperty("X").toString();
			this.y=obj.getProperty("Y").toString();
		}

		public Object getProperty(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = this.x;
				break;
			case 1:
				obj = this.y;
				break;
			}
			return obj;
		}

		public int getPropertyCount() {
			return 2;
		}

		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			switch (index) {
			case 0:
				propertyInfo.name = "X";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				propertyInfo.name = "Y";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			}
		}

		public void setProperty(int index, Object obj) {
			switch (index) {
			case 0:
				this.x = obj.toString();
				break;
			case 1:
				this.y = obj.toString();
				break;
			}
		}
	}

	/**
	 * Stop on a route: a description at index 0 and a nested Point at index 1.
	 */
	protected static class RouteStop implements KvmSerializable {
		private String description;
		private Point point;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public Point getPoint() {
			return point;
		}

		public void setPoint(Point point) {
			this.point = point;
		}
		
		public RouteStop(){
			
		}
		
		/**
		 * The Point child is unpacked in place, which gives the same result as Point(SoapObject).
		 */
		public RouteStop(SoapObject obj){
			this.description=obj.getProperty("Description").toString();
			SoapObject point=(SoapObject)obj.getProperty("Point");
			Point coord = new Point();
			coord.setX(point.getProperty("X").toString());
			coord.setY(point.getProperty("Y").toString());
			this.point=coord;
		}

		public Object getProperty(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = this.description;
				break;
			case 1:
				obj = this.point;
				break;
			}
			return obj;
		}

		public int getPropertyCount() {
			return 2;
		}

		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			switch (index) {
			case 0:
				propertyInfo.name = "Description";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				propertyInfo.name = "Point";
				propertyInfo.type = PropertyInfo.OBJECT_CLASS;
				break;
			}
		}

		public void setProperty(int index, Object obj) {
			switch (index) {
			case 0:
				this.description = obj.toString();
				break;
			case 1:
				this.point = (Point) obj;
				break;
			}
		}

	}
	
	/**
	 * Array of route stops, each written as a separate RouteStop element. The no-arg constructor
	 * leaves the array null until setRouteStop is called.
	 */
	protected static class ArrayOfRouteStop implements KvmSerializable {

		private RouteStop[] routeStop;

		public RouteStop[] getRouteStop() {
			return routeStop;
		}

		public void setRouteStop(RouteStop[] routeStop) {
			this.routeStop = routeStop;
		}
		
		public ArrayOfRouteStop(){
			
		}
		
		/**
		 * Each child is cast to SoapObject and parsed as RouteStop(SoapObject) would parse it. A
		 * node with no children gives an empty array rather than null.
		 */
		public ArrayOfRouteStop(SoapObject obj){
			int count=obj.getPropertyCount();
			routeStop=new RouteStop[count];
			for(int i=0;i<count;i++){
				this.routeStop[i]=new RouteStop();
				SoapObject routeStopObj=(SoapObject)obj.getProperty(i);
				this.routeStop[i].setDescription(routeStopObj.getProperty("Description").toString());
				SoapObject pointObj=(SoapObject)routeStopObj.getProperty("Point");
				Point coord = new Point();
				coord.setX(pointObj.getProperty("X").toString());
				coord.setY(pointObj.getProperty("Y").toString());
				this.routeStop[i].setPoint(coord);
			}
		}
		
		public Object getProperty(int index) {
			return this.routeStop[index];
		}

		public int getPropertyCount() {
			return this.routeStop.length;
		}

		/**
		 * The same name is used for every index, so the stops are serialized as repeated RouteStop
		 * elements in array order.
		 */
		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			propertyInfo.name = "RouteStop";
			propertyInfo.type = PropertyInfo.OBJECT_CLASS;
		}

		public void setProperty(int index, Object obj) {
			if (obj != null) {
				this.routeStop[index] = (RouteStop) obj;
			}
		}

	}


	
	/**
	 * Route request options: data source, two flags, units and route type, at indexes 0 to 4.
	 */
	protected static class RouteFinderOptions implements KvmSerializable {
		private String dataSource, units,routeType;
		private boolean returnDirections,returnGeometry;
		public String getDataSource() {
			return dataSource;
		}
		public void setDataSource(String dataSource) {
			this.dataSource = dataSource;
		}

		public boolean isReturnDirections() {
			return returnDirections;
		}

		public void setReturnDirections(boolean returnDirections) {
			this.returnDirections = returnDirections;
		}

		public boolean isReturnGeometry() {
			return returnGeometry;
		}

		public void setReturnGeometry(boolean returnGeometry) {
			this.returnGeometry = returnGeometry;
		}
		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getRouteType() {
			return routeType;
		}

		public void setRouteType(String routeType) {
			this.routeType = routeType;
		}

		public RouteFinderOptions(){
			
		}
		/**
		 * Boolean.parseBoolean returns true only for "true" in any letter case, so "True" gives
		 * true, while "1" or "yes" gives false.
		 */
		public RouteFinderOptions(SoapObject obj){
			this.dataSource=obj.getProperty("DataSource").toString();
			this.returnDirections=Boolean.parseBoolean(obj.getProperty("ReturnDirections").toString());
			this.returnGeometry=Boolean.parseBoolean(obj.getProperty("ReturnGeometry").toString());
			this.units=obj.getProperty("Units").toString();
			this.routeType=obj.getProperty("RouteType").toString();
			
		}
		
		public Object getProperty(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = this.dataSource;
				break;
			case 1:
				obj = this.returnDirections;
				break;
			case 2:
				obj = this.returnGeometry;
				break;
			case 3:
				obj = this.units;
				break;
			case 4:
				obj = this.routeType;
				break;
			}
			return obj;
		}

		public int getPropertyCount() {
			return 5;
		}

		public void getPropertyInfo(int index, Hashtable metadata,
				PropertyInfo propertyInfo) {
			switch (index) {
			case 0:
				propertyInfo.name = "DataSource";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				propertyInfo.name = "ReturnDirections";
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				break;
			case 2:
				propertyInfo.name = "ReturnGeometry";
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				break;
			case 3:
				propertyInfo.name = "Units";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				propertyInfo.name = "RouteType";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			}
		}

		/**
		 * Nulls are ignored. Indexes 1 and 2 must receive Boolean objects, because the value is
		 * cast and then unboxed.
		 */
		public void setProperty(int index, Object obj) {
			if (obj != null) {
				switch (index) {
				case 0:
					this.dataSource = obj.toString();
					break;
				case 1:
					this.returnDirections = (Boolean)obj;
					break;
				case 2:
					this.returnGeometry = (Boolean)obj;
					break;
				case 3:
					this.units = obj.toString();
					break;
				case 4:
					this.routeType = obj.toString();
					break;
				}
			}
		}

	}

	// 请求超时
	protected static final int TIMEOUT = 100000;
	// 命名空间
	protected static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Each SOAP action is NAMESPACE with the method name appended and no separator, so
	 * SOAP_ACTION_FINDPLACE is the namespace text directly followed by "findPlace".
	 */
	protected static final String METHOD_NAME_FINDPLACE = "findPlace";
	protected static final String SOAP_ACTION_FINDPLACE = NAMESPACE
			+ METHOD_NAME_FINDPLACE;

	protected static final String METHOD_NAME_FINDROUTE = "findRoute";
	protected static final String SOAP_ACTION_FINDROUTE = NAMESPACE
			+ METHOD_NAME_FINDROUTE;

	/**
	 * Method names for the bus operations follow the same pattern: each action is built from
	 * NAMESPACE plus the method name.
	 */
	protected static final String METHOD_NAME_GETBUSTRANSITION = "getBusTransition";
	protected static final String SOAP_ACTION_GETBUSTRANSITION = NAMESPACE
			+ METHOD_NAME_GETBUSTRANSITION;
	
	protected static final String METHOD_NAME_GETBUSSTOPSBYNAME = "getBusStopsByName";
	protected static final String SOAP_ACTION_GETBUSSTOPSBYNAME = NAMESPACE
			+ METHOD_NAME_GETBUSSTOPSBYNAME;
	
	protected static final String METHOD_NAME_GETBUSROUTEBYNAME = "getBusRoutesByName";
	protected static final String SOAP_ACTION_GETBUSROUTEBYNAME = NAMESPACE
			+ METHOD_NAME_GETBUSROUTEBYNAME;
}
