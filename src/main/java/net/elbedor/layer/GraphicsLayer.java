/*
 * Keeps graphics in the native map engine through JNIMap and mirrors them in a Java map keyed by
 * the ID that each native add returns. addGraphic picks the native call from the symbol's type
 * string and stores the graphic only when the ID is positive. Moving a graphic is a three-step
 * sequence. While the map view's move flag is set, onSingleTap selects the graphic under the tap
 * and re-adds it. moveTo then shifts that graphic's point by an offset scaled by resolution. On
 * ACTION_UP, onTouchEvent re-adds it unselected and reports its final ID.
 */
package net.elbedor.layer;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Geometry;
import net.elbedor.Graphic;
import net.elbedor.GraphicUtil;
import net.elbedor.Icon;
import net.elbedor.MapView;
import net.elbedor.Projection;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.jni.JNIMap;
import net.elbedor.symbol.PictureMarkerSymbol;
import net.elbedor.symbol.SimpleFillSymbol;
import net.elbedor.symbol.SimpleLineSymbol;
import net.elbedor.symbol.SimpleMarkerSymbol;
import net.elbedor.symbol.Symbol;
import net.elbedor.symbol.TextSymbol;

public class GraphicsLayer extends OverLayer {

	GraphicUtil iconFactory;
	
	/**
	 * Holds only positive native IDs, so every key here is one the native side also knows.
	 */
	private Map<Integer, Graphic> mMapGraphics = new HashMap<Integer, Graphic>();

	/**
	 * ID of the graphic being moved, or 0 when none is. onSingleTap sets it and moveTo reads it.
	 * It is cleared on ACTION_UP, by removeAll, or when that graphic is removed.
	 */
	private int mSelectGeometryID = 0;

	public GraphicsLayer(MapView mapView) {
		super(mapView);
		iconFactory = new GraphicUtil(null);
	}

	public int addGraphic(Graphic graphic) {
		int nID = -1;
		// An unrecognised type string leaves nID at -1, so nothing is stored and -1 is returned.
		String sType = graphic.getSymbol().getType();
		if (sType.equals("SimpleMarkerSymbol")) {
			nID = addSimpleMarkerSymbol(graphic);
		}else if (sType.equals("PictureMarkerSymbol")) {
			nID = addPictureMarkerSymbol(graphic);
		}else if (sType.equals("TextSymbol")) {
			nID = addTextSymbol(graphic);
		}else if (sType.equals("SimpleFillSymbol")) {
			nID = addSimpleFillSymbol(graphic);
		}else if (sType.equals("SimpleLineSymbol")) {
			nID = addSimpleLineSymbol(graphic);
		}
		
		if (nID > 0 ) {
			// Overwrites the graphic's uid with the native ID, so a graphic added twice ends up
			// keyed only under its latest ID.
			graphic.setUid(nID);
			mMapGraphics.put(Integer.valueOf(nID), graphic);
		}
		return nID;
	}

	private int addSimpleMarkerSymbol(Graphic graphic) {
		// The geometry must be a Point, or this cast throws a ClassCastException.
		Point geometry = (Point) graphic.getGeometry();
		SimpleMarkerSymbol mSymbol = (SimpleMarkerSymbol) graphic.getSymbol();

		int ncolor = mSymbol.getColor();
		int npsize = (int) mSymbol.getSize();
		// Passes the style as its enum ordinal, so reordering that enum changes the value the
		// native side receives.
		int nstyle = mSymbol.getStyle().ordinal();
		double x = geometry.getX();
		double y = geometry.getY();
		int new_sline_color = mSymbol.getLineColor();
		int flagTextGraphic = 4;

		return JNIMap.add_marker_graphics(mapView.getMapId(), getId(), graphic.getUid(), ncolor,
				npsize, nstyle, x, y, new_sline_color,
				flagTextGraphic, mSymbol.getOffsetX(), mSymbol.getOffsetY());
	};

	private int addPictureMarkerSymbol(Graphic graphic) {
		Point geometry = (Point) graphic.getGeometry();
		PictureMarkerSymbol mSymbol = (PictureMarkerSymbol) graphic.getSymbol();

		GraphicUtil iconFactory = new GraphicUtil(null);
		// The drawable is rendered into an Icon, and its bytes, pixel sizes, anchor and selection
		// flag are passed to the native add; graphic.select goes to the icon factory.
		Icon mIcon = iconFactory.getIconByDrawable(mSymbol.getDrawable(),
				graphic.select);

		return JNIMap.add_picture_graphics(mapView.getMapId(), getId(),
				graphic.getUid(), mIcon.getBytes(), mIcon.getnWidth(),
				mIcon.getnHeight(), mIcon.getfIcon_center_x(), mIcon.getfIcon_center_y(),
				geometry.getX(), geometry.getY(), mIcon.getmWidth(),
				mIcon.getmHeight(), mIcon.isIsbSelFlag(),
				mSymbol.getOffsetX(), mSymbol.getOffsetY());
	}
	
	private int addTextSymbol(Graphic graphic) {
		Point geometry = (Point) graphic.getGeometry();
		TextSymbol mSymbol = (TextSymbol) graphic.getSymbol();

		
		// Text is rasterized into an Icon and added through the same native picture call as
		// picture markers, using the shared iconFactory.
		Icon mIcon = iconFactory.getIconByTextSymbol(mSymbol,
				graphic.select);

		return JNIMap.add_picture_graphics(mapView.getMapId(), getId(),
				graphic.getUid(), mIcon.getBytes(), mIcon.getnWidth(),
				mIcon.getnHeight(), mIcon.getfIcon_center_x(), mIcon.getfIcon_center_y(),
				geometry.getX(), geometry.getY(), mIcon.getmWidth(),
				mIcon.getmHeight(), mIcon.isIsbSelFlag(),
				mSymbol.getOffsetX(), mSymbol.getOffsetY());
	}


	private int addSimpleFillSymbol(Graphic graphic) {
		Polygon polygon = (Polygon) graphic.getGeometry();
		SimpleFillSymbol mSymbol = (SimpleFillSymbol) graphic.getSymbol();
		// Builds the area in two phases: it creates an empty native area, then appends each
		// polygon vertex in order under its ID. An ID of 0 skips the vertices and is returned, so
		// addGraphic stores nothing.
		int nID = JNIMap.add_area_graphics(mapView.getMapId(), getId(),
				mSymbol.getColor());
		if(nID != 0){
			int count = polygon.getPointCount();

			for (int i = 0; i < count; i++) {
				Point pt = polygon.getPoint(i);
				JNIMap.add_point_to_area_graphics(mapView.getMapId(), getId(), pt.getX(), pt.getY(), nID);
			}
		}
		return nID;
	}

	private int addSimpleLineSymbol(Graphic graphic) {
		// Uses the same two-phase build as fills, and the geometry is cast to Polygon here as
		// well.
		Polygon polygon = (Polygon) graphic.getGeometry();
		SimpleLineSymbol mSymbol = (SimpleLineSymbol) graphic.getSymbol();
		int nID = JNIMap.add_line_graphics(mapView.getMapId(), getId(),
				mSymbol.getColor(),mSymbol.getWidth(),mSymbol.getXLine(),mSymbol.getXLen());
		if(nID != 0){
			int count = polygon.getPointCount();
			for (int i = 0; i < count; i++) {
				Point pt = polygon.getPoint(i);
				JNIMap.add_point_to_line_graphics(mapView.getMapId(), getId(), pt.getX(), pt.getY(), nID);
			}
		}
		return nID;
	}
	

	public int[] addGraphics(Graphic[] graphics) {
		// Each result lines up with its input, and a failed add leaves a value of 0 or less in
		// that slot.
		int[] IDs = new int[graphics.length];
		for (int i = 0; i < graphics.length; i++) {
			IDs[i] = addGraphic(graphics[i]);
		}
		return IDs;
	}

	private void bringToFront(int uid) {

	}

	private void clearSelection() {

	}

	private int getDrawOrder(int uid) {
		return 0;
	}

	public Graphic getGraphic(int uid) {
		return mMapGraphics.get(uid);
	}
	
	public int[] getGraphicIDs(float x, float y, int Tolerance) {
		return  JNIMap.get_ids_graphics(mapView.getMapId(), getId(),x, y, Tolerance);
	};
	
	public int getGraphic(double longitude, double lattitude) {
		return JNIMap.select_geometry_graphics(mapView.getMapId(), getId(),longitude, lattitude);
	}

	public int[] getGraphicIDs() {
		int[] graphicIDs = new int[mMapGraphics.size()];
		int i = 0;
		// Copies the keys in HashMap iteration order, which is not specified. The bounds check
		// never trims anything, because the array length equals the map size.
		for (Iterator<Integer> iterator = mMapGraphics.keySet().iterator(); iterator.hasNext();) {
			Integer key = iterator.next();
			if (i < graphicIDs.length) {
				graphicIDs[i] = key.intValue();
				i++;
			}
		}
		return graphicIDs;
	}

	public int[] getGraphicIDs(float x, float y, int tolerance, int numberOfResults) {
		return JNIMap.get_ids_graphics(mapView.getMapId(), getId(), x, y, tolerance, numberOfResults);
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
		// Clears the native graphics, the Java map and the selection together so that all three
		// stay in step.
		JNIMap.remove_all_graphics(mapView.getMapId(), getId());
		mMapGraphics.clear();
		mSelectGeometryID = 0;
	}

	public void removeGraphic(int uid) {
		// Passes true to the native removal, while updateGraphic passes false when it removes a
		// graphic before re-adding it.
		JNIMap.remove_geometry_graphics(mapView.getMapId(), getId(), uid, true);
		mMapGraphics.remove(Integer.valueOf(uid));
		if (uid == mSelectGeometryID)
			mSelectGeometryID = 0;
	}

	public void sendToBack(int uid) {

	}

	public void setGraphicVisible(int uid, boolean isVisible) {
		JNIMap.set_geometry_visible(mapView.getMapId(), getId(), uid, isVisible);
	}

	public void setVisible(boolean isVisible) {
		JNIMap.set_graphic_visible(mapView.getMapId(), getId(), isVisible);
	}

	public void updateGraphic(int uid, Map<String, Object> attributes) {
		Graphic graphic = mMapGraphics.get(uid);
		// Changes only the Java-side attributes; nothing is sent to the native side, and an
		// unknown uid is ignored.
		if (graphic != null)
			graphic.setAttributs(attributes);

		return;
	}

	public void updateGraphic(int uid, int drawOrder) {

	}

	public void updateGraphic(int uid, Geometry geometry) {
		Graphic graphic = mMapGraphics.get(uid);
		return;
	}

	public int updateGraphic(int uid, Symbol symbol) {
		Graphic graphic = mMapGraphics.get(uid);
		if (graphic != null) {
			// Builds a new Graphic with the same geometry and attributes but the new symbol, then
			// re-adds it. The method returns whatever ID that re-add gives, or the original uid if
			// it is unknown.
			Graphic new_graphic = new Graphic(graphic.getGeometry(), symbol);
			new_graphic.setAttributs(graphic.getAttributes());
			uid = updateGraphic(uid, new_graphic);
		}
		return uid;
	}

	/**
	 * Nothing happens for an unknown uid. The uid is set on the new graphic before re-adding
	 * because the native add receives graphic.getUid(). The new map key is whatever ID that call
	 * returns, and it is returned, since a fill or line graphic gets a new one.
	 */
	public int updateGraphic(int uid, Graphic graphic) {
		Graphic old_graphic = mMapGraphics.get(uid);
		if (old_graphic != null) {
			JNIMap.remove_geometry_graphics(mapView.getMapId(), getId(), uid, false);
			
			mMapGraphics.remove(Integer.valueOf(uid));
			graphic.setUid(uid);

			uid = addGraphic(graphic);
			// Redraws the map so that the re-added graphic shows at once.
			mapView.refresh();
		}
		return uid;
	}

	public void updateGraphics(int[] uids, int[] drawOrder) {

	}

	public void updateGraphics(int[] uids, int drawOrder) {

	}

	@Override
	public void destroyLayer() {
		
	}

	@Override
	public boolean onSingleTap(PointF point) {
		// A tap selects a graphic only while the move flag is set, and the tap point is sent to
		// the native lookup as whole pixels. The method returns true in both branches.
		if (mapView.mMoveGeometry) {
			int nFlag = JNIMap.select_geometry_graphics(
					mapView.getMapId(), getId(), (int) point.x, (int) point.y);
			Log.i("core", ((int) point.x) + "," + ((int) point.y));
			if (nFlag > 0) {
				Graphic old_graphic = mMapGraphics.get(nFlag);
				if (old_graphic != null) {
					old_graphic.select = true;
					// Re-adding with select set can change the ID, so the returned ID becomes the
					// one that moveTo and ACTION_UP act on.
					mSelectGeometryID = updateGraphic(nFlag, old_graphic);
				}
			}
			
			return true;
		}
		return true;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting the finger ends a move: the graphic is re-added unselected and its possibly new
		// ID is reported to the map view's listener. Returns false even when it handles a move.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& mSelectGeometryID > 0) {
			Graphic old_graphic = mMapGraphics
					.get(Integer.valueOf(mSelectGeometryID));
			if (old_graphic != null) {
				old_graphic.select = false;
				old_graphic.setUid(mSelectGeometryID);
				mSelectGeometryID = updateGraphic(mSelectGeometryID, old_graphic);
				mapView.mMapViewListener.onMoveGeometry(getId(),
						mSelectGeometryID);
				mSelectGeometryID = 0;
			}
		}

		return false;
	}

	@Override
	public void moveTo(GeoPoint gp) {
		// Only a Point graphic can be moved here. For example, a point at x=1000, y=500 in the
		// provider's projection, with gp=(10,-4) and resolution 2, moves to (980,492), because X
		// subtracts and Y adds the scaled offset.
		if (mSelectGeometryID > 0) {
			Graphic old_graphic = mMapGraphics
					.get(Integer.valueOf(mSelectGeometryID));
			Point point0 = (Point)old_graphic.getGeometry();
			Point point1 = new Point();
			
			//1、投影到地图投影
			GeoPoint geo = new GeoPoint(point0.getX(),point0.getY());
			Projection prj = new Projection(this.mapView);
			GeoPoint gp0 = prj.transformGeoPoint(geo,mapView.getMapProvider().getProjection());
			
			//2、计算坐标
			GeoPoint gp1 = new GeoPoint(mapView.getMapProvider().getProjection());
			
			double dReslution = mapView.getMapProvider().getReslution();
			gp1.setX(gp0.getX() - gp.getX() * dReslution);
			gp1.setY(gp0.getY() + gp.getY() * dReslution);
			
			//3、转回原坐标系
			gp1 = prj.transformGeoPoint(gp1,1);
			point1.setX(gp1.getX());
			point1.setY(gp1.getY());
			//4、更新显示
			Graphic new_graphic = new Graphic(point1, old_graphic.getSymbol());
			new_graphic.select = true;
			new_graphic.setUid(mSelectGeometryID);
			new_graphic.setAttributs(old_graphic.getAttributes());
			// Replaces the entry under the same ID and moves the native picture in place instead
			// of re-adding it, so the ID does not change while the graphic moves.
			mMapGraphics.remove(Integer.valueOf(mSelectGeometryID));
			mMapGraphics.put(Integer.valueOf(mSelectGeometryID), new_graphic);
			JNIMap.update_picture_graphics(mapView.getMapId(), getId(), mSelectGeometryID, 
					point1.getX(),point1.getY());
		}
	}

	@Override
	public void onMapChanged() {
		
	}

}
