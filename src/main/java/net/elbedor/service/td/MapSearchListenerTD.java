package net.elbedor.service.td;

import java.util.List;

import net.elbedor.service.MapSearchListener;

/**
 * Adds route, bus stop, bus route, transfer and place search callbacks. Each one receives its
 * result together with an error code.
 */
public interface MapSearchListenerTD extends MapSearchListener {
    /**
     * 查询路线时回调
     * @param result 结果
     * @param errorCode 错误码
     */
    public void onFindRoute(FindRouteResult result, int errorCode);

    /**
     * 获取站点时回调
     * @param result 结果
     * @param errorCode 错误码
     */
    public void onGetBusStopsByName(BusStopResult result, int errorCode);

    /**
     * 获取站点线路时回调
     * @param businfo 结果
     * @param errorCode 错误码
     */
    public void onGetBusRoutesByName(List<BusInfo> businfo, int errorCode);

    /**
     * 公交换乘时回调
     * @param result 结果
     * @param errorCode 错误码
     */
    public void onGetBusTransition(BusTransitionResult result, int errorCode);

    /**
     * Called when a place search finishes, with its result and error code.
     */
    public void onFindPlace(FindPlaceResult result, int errorCode);

}
