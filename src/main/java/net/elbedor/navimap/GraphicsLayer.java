/*
 * Keeps a layer of map graphics in step between a Java map keyed by graphic id and native drawing
 * calls on JNIMapNavi. addGraphic picks a per-symbol helper by the symbol's type string; the
 * helper creates the native object and returns its id, and positive ids are stored with the
 * graphic. Updates remove the native object and add it again, so a graphic's id can change.
 * Dragging shares mSelectGeometryID: onSingleTap selects a graphic when mapView.mMoveGeometry is
 * set, moveTo repositions it, and ACTION_UP in onTouchEvent deselects it, redraws it and reports
 * the move to the map view's listener.
 */
package net.elbedor.navimap;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.elbedor.GraphicUtil;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.OverLayer;
import net.elbedor.symbol.PictureMarkerSymbol;
import net.elbedor.symbol.SimpleFillSymbol;
import net.elbedor.symbol.SimpleLineSymbol;
import net.elbedor.symbol.SimpleMarkerSymbol;
import net.elbedor.symbol.TextSymbol;

/**
 * This class contains a set of graphic objects. The graphic objects can have
 * attributes,geometry and symbols{@link net.elbedor.symbol.Symbol}.They can be a plot, a line,or
 * just a text graphic.
 **/
public class GraphicsLayer extends OverLayer {

	/**
	 * Graphics keyed by the id the native add returned; only ids above 0 are ever put here.
	 */
	private Map<Integer, net.elbedor.Graphic> mMapGraphics = new HashMap<Integer, net.elbedor.Graphic>();
	/**
	 * Id of the graphic being dragged, 0 when none: set by onSingleTap, read by moveTo, cleared on
	 * ACTION_UP.
	 */
	private int mSelectGeometryID = 0;
	public GraphicsLayer(net.elbedor.MapView mapView) {
		super(mapView);
	}

	/**
	 * Shared factory used by addTextSymbol; addPictureMarkerSymbol builds its own instead.
	 */
	GraphicUtil iconFactory =new GraphicUtil(null);
	/**
	 * Returns -1 when the type string matches none of the five symbol types, and whatever id the
	 * helper returned otherwise.
	 */
	public int addGraphic(net.elbedor.Graphic gic) {
		int graphicID = -1; 
		String type = gic.getSymbol().getType();
		if (type.equals("SimpleMarkerSymbol")) {
			// 简单标记
			graphicID = addSimpleMarkerSymbol(gic);
		} else if (type.equals("PictureMarkerSymbol")) {
			// 图片标记
			graphicID = addPictureMarkerSymbol(gic);
		} else if (type.equals("TextSymbol")) {
			// 文字标记
			graphicID = addTextSymbol(gic);
		} else if (type.equals("SimpleFillSymbol")) {
			graphicID = addSimpleFillSymbol(gic);
		} else if (type.equals("SimpleLineSymbol")) {
			graphicID = addSimpleLineSymbol(gic);
		}
		// Both -1 (unknown type) and 0 (native failure in the fill and line helpers) reach the
		// caller but are not kept, so getGraphic(int) returns null for them.
		if (graphicID > 0) {
			gic.setUid(graphicID);
			mMapGraphics.put(graphicID, gic);
		}
		return graphicID;
	}

	/**
	 * 添加简单标记图层
	 * @param gic
	 * @return
	 */
	private int addSimpleMarkerSymbol(net.elbedor.Graphic gic) {
		// The geometry must be a Point; any other geometry fails this cast with
		// ClassCastException.
		Point point = (Point) gic.getGeometry();
		SimpleMarkerSymbol symbol = (SimpleMarkerSymbol) gic.getSymbol();
		// The uid passed is the one the graphic already holds, since addGraphic sets it only after
		// this returns; on an update it is the old id.
		return net.elbedor.jni.JNIMapNavi.add_marker_graphics(0, this.getId(),
				gic.getUid(), symbol.getColor(), (int) symbol.getSize(),
				symbol.getStyle().ordinal(), point.getX(), point.getY(),
				symbol.getLineColor(), 4, symbol.getOffsetX(), symbol.getOffsetY());
	}

	/**
	 * 添加图片图层
	 * 
	 * @param gic
	 * @return
	 */
	private int addPictureMarkerSymbol(net.elbedor.Graphic gic) {
		Point point = (Point) gic.getGeometry();
		PictureMarkerSymbol symbol = (PictureMarkerSymbol) gic.getSymbol();
		// 把图片变成icon
		GraphicUtil iconFactory =new GraphicUtil(null);
		// The icon is built with the graphic's select flag, and the icon's own flag is then passed
		// to the native call.
		net.elbedor.Icon icon = iconFactory.getIconByDrawable(symbol.getDrawable(), gic.select);
		
		return net.elbedor.jni.JNIMapNavi.add_picture_graphics(0,
				this.getId(), gic.getUid(), icon.getBytes(), icon.getnWidth(),
				icon.getnHeight(), icon.getfIcon_center_x(),
				icon.getfIcon_center_y(), point.getX(), point.getY(),
				icon.getmWidth(), icon.getmHeight(), icon.isIsbSelFlag(),
				symbol.getOffsetX(), symbol.getOffsetY());
	}

	private int addTextSymbol(net.elbedor.Graphic gic) {
		Point point = (Point) gic.getGeometry();
		TextSymbol symbol = (TextSymbol) gic.getSymbol();
		// Text is drawn into an icon and sent through the same native picture call that picture
		// markers use.
		net.elbedor.Icon icon =	iconFactory.getIconByTextSymbol(symbol,gic.select);
		return net.elbedor.jni.JNIMapNavi.add_picture_graphics(0, this.getId(),gic.getUid(),
				icon.getBytes(), icon.getnWidth(),icon.getnHeight(),
				icon.getfIcon_center_x(),icon.getfIcon_center_y(),
				point.getX(), point.getY(),icon.getmWidth(),
				icon.getmHeight(),icon.isIsbSelFlag(),
				symbol.getOffsetX(), symbol.getOffsetY());
	}

	private int addSimpleFillSymbol(net.elbedor.Graphic gic) {
		// Fill graphics need Polygon geometry.
		Polygon polygon = (Polygon) gic.getGeometry();
		SimpleFillSymbol symbol = (SimpleFillSymbol) gic.getSymbol();
		// The area is created empty with only its colour; its vertices are then appended one at a
		// time under the returned id. If the id is 0 no points are sent and 0 is returned.
		int id = net.elbedor.jni.JNIMapNavi.add_area_graphics(0, this.getId(),
				symbol.getColor());
		if (id != 0) {
			int count = polygon.getPointCount(); 
			for (int i = 0; i < count; i++) {
				Point pt = polygon.getPoint(i);
				net.elbedor.jni.JNIMapNavi.add_point_to_area_graphics(0,
						this.getId(), pt.getX(), pt.getY(), id);
			}
		}
		return id;
	}

	private int addSimpleLineSymbol(net.elbedor.Graphic gic) {
		// Line graphics also need Polygon geometry, whose points are sent in index order.
		Polygon polygon = (Polygon) gic.getGeometry();
		SimpleLineSymbol symbol = (SimpleLineSymbol) gic.getSymbol();
		int id = net.elbedor.jni.JNIMapNavi.add_line_graphics(0, this.getId(),
				symbol.getColor(), symbol.getWidth(), symbol.getXLine(),
				symbol.getXLen());
		if (id != 0) {
			int count = polygon.getPointCount();
			for (int i = 0; i < count; i++) {
				Point pt = polygon.getPoint(i);
				net.elbedor.jni.JNIMapNavi.add_point_to_line_graphics(0,
						this.getId(), pt.getX(), pt.getY(), id);
			}
		}
		return id;
	}

	public int[] addGraphics(net.elbedor.Graphic[] gics) {
		// Slot i holds the result of adding gics[i], including -1 or 0 for graphics that were not
		// stored.
		int[] graphicIDs = new int[gics.length];
		for (int i = 0; i < gics.length; i++) {
			graphicIDs[i] = addGraphic(gics[i]);
		}
		return graphicIDs;
	}

	public void bringToFront(int id) {

	}

	public void clearSelection() {

	}

	public int getDrawOrder(int id) {
		return 0;
	}

	public net.elbedor.Graphic getGraphic(int id) {
		return mMapGraphics.get(id);
	}

	public int[] getGraphicIDs(float x, float y, int tolerance) {
		// The hit test is done natively, so the ids come from the native layer rather than from
		// mMapGraphics.
		return net.elbedor.jni.JNIMapNavi.get_ids_graphics(0, this.getId(), x,
				y, tolerance);
	}

	/**
	 * 获取点周边指定的标注
	 * @param x
	 * @param y
	 * @return
	 */
	public int getGraphic(double x, double y)
	{
		int resultid = -1; 
		// The -1 start value is always replaced by the native result.
		resultid = net.elbedor.jni.JNIMapNavi.select_geometry_graphics(0, this.getId(),x,y);
		return resultid;
	}
	public int[] getGraphicIDs() {
		// Ids come out in HashMap iteration order, not in the order they were added.
		int size = mMapGraphics.size();
		int[] ids = new int[size];
		int i = 0;
		for(Iterator<Integer> it = mMapGraphics.keySet().iterator(); it.hasNext();) {
			Integer key = it.next();
			if(i<size) {
				ids[i++]= key ;
			}
		}
		return ids;
	}

	public int[] getGraphicIDs(float x, float y, int tolerance, int maxCount) {
		return net.elbedor.jni.JNIMapNavi.get_ids_graphics(0,
				this.getId(), x, y, tolerance, maxCount);
	}

	public int getMaxDrawOrder() {
		return 0;
	}

	public int getMinDrawOrder() {
		return 0;
	}

	public int getNumberOfGraphics() {
		return mMapGraphics.size();
	}

	public void removeAll() {
		// Native graphics are cleared before the local map.
		net.elbedor.jni.JNIMapNavi.remove_all_graphics(0, this.getId());
		mMapGraphics.clear();
	}

	public void removeGraphic(int id) {
		// Removing an id that was never stored leaves the map unchanged.
		net.elbedor.jni.JNIMapNavi.remove_geometry_graphics(0, this.getId(), id,
				true);
		mMapGraphics.remove(id);
	}

	public void sendToBack(int id) {
	}

	public void setGraphicVisible(int id, boolean isVisible) {
		// Changes only native visibility; the stored Graphic is untouched.
		net.elbedor.jni.JNIMapNavi.set_geometry_visible(mapView.getMapId(),
				this.getId(), id, isVisible);
	}

	@Override
	public void setVisible(boolean isVisible) {
		// Changes the visibility of the whole layer on the native side.
		net.elbedor.jni.JNIMapNavi.set_graphic_visible(mapView.getMapId(),
				this.getId(), isVisible);

	}

	/**
	 * Attributes are changed on the stored object only; nothing goes to the native side, so
	 * nothing is redrawn.
	 */
	public void updateGraphic(int id, Map<String, Object> attr) {
		net.elbedor.Graphic g = mMapGraphics.get(id);
		if (g != null) {
			g.setAttributs(attr);
		}
	}

	public void updateGraphic(int id, int drawOrder) {
	}

	public void updateGraphic(int id, net.elbedor.geometry.Geometry geometry) {
		net.elbedor.Graphic gic = mMapGraphics.get(id);
	}

	/**
	 * Only the geometry and the new symbol are taken from the old graphic. An unknown id is
	 * returned unchanged; otherwise the id from the re-add is returned.
	 */
	public int updateGraphic(int id, net.elbedor.symbol.Symbol symbol) {
		net.elbedor.Graphic gic = mMapGraphics.get(id);
		if (gic != null) { 
			net.elbedor.Graphic newGic = new net.elbedor.Graphic(
					gic.getGeometry(), symbol);
			id = updateGraphic(id, newGic);
		}
		return id;
	}


	/**
	 * Redraws by deleting the native graphic and adding gic again. The old id is passed as the
	 * uid, but the map entry is keyed by whatever id the native add returns, and that id is
	 * returned.
	 */
	public int updateGraphic(int id, net.elbedor.Graphic gic) {
		// Returns id unchanged and does nothing when it is not stored.
		net.elbedor.Graphic graphic = mMapGraphics.get(id);
		if (graphic != null) {
			net.elbedor.jni.JNIMapNavi.remove_geometry_graphics(
					mapView.getMapId(), this.getId(), id, false);
			mMapGraphics.remove(id);
			// 更新Mapgraphics并添加到地图
			gic.setUid(id);
			// If this add returns 0 or less, the old entry is already gone and nothing replaces
			// it.
			id = addGraphic(gic);
			// The refresh makes the redrawn graphic appear.
			mapView.refresh();
		}
		return id;
	}

	public void updateGraphics(int[] ids, int drawOrder) {

	}

	public void updateGraphics(int[] ids, int[] draworders) {

	}

	@Override
	public void destroyLayer() {

	}
	@Override
	public boolean onSingleTap(android.graphics.PointF point){
		
		// Taps select only while mapView.mMoveGeometry is true; the tap coordinates are truncated
		// to int. The tap is always reported as handled.
		if(mapView.mMoveGeometry == true){
			int id =	net.elbedor.jni.JNIMapNavi.select_geometry_graphics(mapView.getMapId(),this.getId(),(int) point.x,(int) point.y);
			Log.i("core", ""+(int)point.x + "," + (int)point.y);
			if(id > 0){
				//证明选中了 
				net.elbedor.Graphic graphic =  mMapGraphics.get(id);
				if(graphic != null){
					graphic.select = true;
					// The graphic is redrawn with select set, and the id it gets back becomes the
					// drag target used by moveTo and onTouchEvent.
					mSelectGeometryID = updateGraphic(id, graphic);
				}
			} 
		} 
		return true;
	}
	@Override
	public boolean onLongPressEvent(android.graphics.PointF point)
	{
		return false;
	}
	/*拖动*/
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		
	// Only ACTION_UP is handled, and the event is always left unconsumed.
	if(event.getAction() == android.view.MotionEvent.ACTION_UP){
			if(mSelectGeometryID > 0){
				net.elbedor.Graphic graphic =  mMapGraphics.get(mSelectGeometryID);
				if(graphic !=  null){
					graphic.select = false;
					// The uid is set before the re-add so that the native call receives the same
					// uid.
					graphic.setUid(mSelectGeometryID);
					mSelectGeometryID = updateGraphic(mSelectGeometryID, graphic);
					//通知上层该点已移动（图层id 与 标注id）
					mapView.mMapViewListener.onMoveGeometry(this.getId(),mSelectGeometryID);
					mSelectGeometryID = 0;
			} 
		}
	}
	return false;
	}
	
	@Override
	public void onMapChanged() {
		
	}
	@Override
	public void moveTo(net.elbedor.GeoPoint point) {
		// The selected graphic must hold Point geometry.
		if(mSelectGeometryID > 0){
			//移动到指定的经纬度
			net.elbedor.Graphic graphic =  mMapGraphics.get(mSelectGeometryID);
			net.elbedor.geometry.Point pt = (net.elbedor.geometry.Point) graphic.getGeometry();
			net.elbedor.geometry.Point ppt = new net.elbedor.geometry.Point();
			//移动之前经纬度转map
			net.elbedor.GeoPoint gp = new net.elbedor.GeoPoint(pt.getX(), pt.getY());
			net.elbedor.Projection pj = new net.elbedor.Projection(mapView);
			gp =  pj.transformGeoPoint(gp, mapView.getMapProvider().getProjection());
			//移动后的经纬度转换map
			net.elbedor.GeoPoint pgp = new net.elbedor.GeoPoint(mapView.getMapProvider().getProjection());
			// The offset is scaled by the resolution. X is subtracted and Y is added: with
			// resolution 2 and point (10, 5), x drops by 20 and y rises by 10.
			double s = mapView.getMapProvider().getReslution(); 
			pgp.setX(gp.getX() - point.getX()*s);
			pgp.setY(gp.getY() + point.getY()*s);
			// The shifted point is transformed back, and its coordinates become the graphic's new
			// position.
			pgp =  pj.transformGeoPoint(pgp, 1); 
			ppt.setX(pgp.getX());
			ppt.setY(pgp.getY());
			//已经纬度转换 
			net.elbedor.Graphic g = new net.elbedor.Graphic(ppt,graphic.getSymbol());
			g.select = true;
			g.setUid(mSelectGeometryID);
			g.setAttributs(graphic.getAttributes());
			mMapGraphics.remove(mSelectGeometryID);  
			mMapGraphics.put(mSelectGeometryID, g);
			net.elbedor.jni.JNIMapNavi.update_picture_graphics(mapView.getMapId(), this.getId(), mSelectGeometryID,ppt.getX(),ppt.getY());
		}
	}
}
