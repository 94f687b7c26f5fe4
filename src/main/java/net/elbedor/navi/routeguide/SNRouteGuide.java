/*
 * Connects route guidance in native code to a single Java listener. Starting navigation registers
 * this singleton with SNaviEngineManager for the cross-update event. When that event is delivered,
 * sendMessage fetches the current SNRouteGuideInfo from JNIRouteGuide and passes it to the
 * registered SNRouteGuideListener. The remaining methods forward straight to JNIRouteGuide.
 */
package net.elbedor.navi.routeguide;

import net.elbedor.jni.JNIRouteGuide;
import net.elbedor.navi.SNMessage;
import net.elbedor.navi.SNaviEngineManager;

public class SNRouteGuide implements SNMessage {
	
	public final static int NORMAL = 1;
	public final static int GPS = 5;
	
	private static SNRouteGuide mInstance = null;
	private SNRouteGuideListener mRouteGuideListener = null;
	
	public static SNRouteGuide getInstance() {
		if (null == mInstance) {
			mInstance = new SNRouteGuide();
		}
		return mInstance;
	}
	
	/**开始导航
	 * @param isSimul
	 * @return*/
	public int naviStart(boolean isSimul) {
		// Registration comes before the native start so that updates are forwarded, and calling it
		// again is harmless because the manager rejects duplicate pairs.
		regMessage();
		// true takes the same native entry as naviStartTrue; false calls naviStart(false).
		return isSimul ? JNIRouteGuide.NaviStartTrue() : JNIRouteGuide.naviStart(isSimul);
	}
	
	private void regMessage() {
		SNaviEngineManager naviEngineManage = SNaviEngineManager.getInstance();
		naviEngineManage.regMessageListener(this, SNRouteGuideMessage.ME_SF_GUIDE_INFO_UPDATA_CROSS);
	}
	
	private void unregMessage() {
		SNaviEngineManager naviEngineManage = SNaviEngineManager.getInstance();
		naviEngineManage.unregMessageListener(this, SNRouteGuideMessage.ME_SF_GUIDE_INFO_UPDATA_CROSS);
	}
	
	@Override
	public void sendMessage(int msg) {
		switch (msg) {
			// Runs on whichever thread the manager delivers on, which for
			// SNaviEngineManager.sendMessage is that method's caller.
			case SNRouteGuideMessage.ME_SF_GUIDE_INFO_UPDATA_CROSS: {
				SNRouteGuideInfo guideInfo = new SNRouteGuideInfo();
				guideInfo = JNIRouteGuide.getRouteGuideInfo();
				// With no listener registered, the fetched info is discarded.
				if (null != this.mRouteGuideListener) {
					this.mRouteGuideListener.updateGuide(guideInfo);
				}
				break;
			}
			
			default:
				break;
		}
	}
	
	public void regRouteGuideListener(SNRouteGuideListener listener) {
		// Only one listener is kept, so a new registration replaces the previous one.
		this.mRouteGuideListener = listener;
	}
	
	public void unregRouteGuideListener() {
		this.mRouteGuideListener = null;
	}
	
	public int naviStartTrue() {
		regMessage();
		return JNIRouteGuide.NaviStartTrue();
	}
	
	public void naviEnd() {
		JNIRouteGuide.NaviEnd();
	}
	
	public void NaviRotateAuto() {
		JNIRouteGuide.NaviRotateAuto();
	}
	
	public void setNaviMapStatus(int iFlag) {
		JNIRouteGuide.Navi_set_map_status(iFlag);
	}
	
	public int getNaviMapStatus() {
		return JNIRouteGuide.Navi_get_map_status();
	}
	
	public void setNaviType(int naviType) {
		JNIRouteGuide.setNaviType(naviType); 
	}
	
	public void setNaviUrl(String nUrl) {
		JNIRouteGuide.setNaviUrl(nUrl);
	}
	
	public void NaviSpeedUp() {
		JNIRouteGuide.NaviSpeedUp();
	}
	
	public void NaviSpeedDown() {
		JNIRouteGuide.NaviSpeedDown();
	}
}
