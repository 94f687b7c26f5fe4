/*
 * Builds the public bicycle map screen. It inflates the layout, registers itself as the map's view
 * and single-tap listener, and hands the view and map to MapTools. It also wires the search box
 * and two lease buttons to its click handler. Only the lease process and handbook buttons start
 * activities, and the map callbacks are empty. The map view is paused and resumed along with the
 * fragment.
 */
package com.torvaren.fscx.bike;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvaren.fscx.component.MapTools;
import com.solvano.travel.R;

import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.geometry.Polygon;

/**
 * 地图主页
 */
public class MapPublicBicycleMainFragment extends Fragment implements OnMapViewListener,View.OnClickListener,
        OnSingleTapListener
{
    private MapView mapView;
    private EditText searchEt;
    private LinearLayout leaseHandbookBtn;
    private LinearLayout leaseProcessBtn;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.public_bicycle_main_fragment, container, false);
        // Any failure while wiring is only printed. The layout is still returned, with whatever
        // listeners were set before the failure.
        try
        {
            mapView = (MapView) view.findViewById(R.id.glmap);
            mapView.setOnMapViewListener(this);
            mapView.setOnSingleTapListener(this);
            // Stored for onClick, which uses it to build the lease intents.
            context = getActivity();
            MapTools mapTools = new MapTools(context, view, mapView);
            RelativeLayout pubBicycleSearchLayout = (RelativeLayout) view.findViewById(R.id.public_bicycle_search_layout);
            // Measuring with unspecified specs gives the search bar's natural height before
            // layout. MapTools uses that height as the pop-up window's vertical offset.
            pubBicycleSearchLayout.measure(0, 0);
            mapTools.setPopWinoffsetHeight(pubBicycleSearchLayout.getMeasuredHeight());
            searchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
            // Because the box is not focusable in touch mode, a tap reaches onClick instead of
            // opening the keyboard. There the search box falls to the default branch.
            searchEt.setFocusableInTouchMode(false);
            searchEt.setOnClickListener(this);
            leaseProcessBtn = (LinearLayout) view.findViewById(R.id.lease_process_btn);
            leaseProcessBtn.setOnClickListener(this);
            leaseHandbookBtn = (LinearLayout) view.findViewById(R.id.lease_handbook_btn);
            leaseHandbookBtn.setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    public void onGetDrawingMapCache(Bitmap bitmap)
    {
    }

    public void onGetExtent(Polygon polygon)
    {
    }

    public void onMapLoadFinish()
    {
    }

    public void onMoveGeometry(int x, int y)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.lease_process_btn:
            //办理流程
            Intent intent = new Intent(context,
                    LeaseProcessActivity.class);
            startActivity(intent);
            break;
        case R.id.lease_handbook_btn:
            //使用手册
            Intent handbookIntent = new Intent(context,
                    LeaseHandBookActivity.class);
            startActivity(handbookIntent);
            break;
        default:
            break;
        }
    }

    public void onSingleTap(double arg0, double arg1)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Forwards the fragment's pause to the map view so the map stops along with the screen.
        mapView.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }
}
