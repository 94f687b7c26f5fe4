/*
 * Wraps the HCI cloud TTS SDK in a lazily created singleton that speaks text with the local
 * synthesis capability. Construction runs in a fixed order: build the system InitParam and call
 * HciCloudSys.hciInit, then checkAuth, then initPlayer. A failure in either of the first two steps
 * leaves mTtsPlayer null, which makes playTTS do nothing and makes onDestory skip release. playTTS
 * builds a fresh TtsConfig on each call, stops any current playback, then blocks until the player
 * is back in state 1. onDestory releases the player and the SDK and clears the singleton, so the
 * next getInstance runs the whole setup again.
 */
package net.elbedor.sound;

import android.os.Environment;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.AuthExpireTime;
import com.velvalia.hcicloudsdk.common.InitParam;
import com.velvalia.hcicloudsdk.common.tts.TtsConfig;
import com.velvalia.hcicloudsdk.common.tts.TtsInitParam;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSPlayerListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.elbedor.STApplication;

public class VoicePlayer {

    //日志目录所用的文件夹名称
    private static final String APP_FOLDER = "HciCloudTtsPlayerExample";
    private static final String COMPONEY_FOLDER = "HciCloudTtsPlayerExample";
    //日志文件夹名称
    private static final String LOG_FOLDER = "log";
    private static final String FOLDER_SEP = File.separator;

    private static final String TAG = "VoiceHelper";

    public static VoicePlayer voicePlayer;

    /**
     * tts本地能力参数文件配置
     */
    private TtsConfig ttsConfig = null;
    /**
     * 播放器，对TTS的MediaPlayer进行了简单的封装处理
     */
    private com.velvalia.hcicloudsdk.android.tts.player.TTSPlayer mTtsPlayer = null;

    private VoicePlayer() {
        //1、加载配置
        InitParam initParam = getInitParam();
        //2、获取配置信息
        String strConfig = initParam.getStringConfig();
        //3、初始化
        int nRet = HciCloudSys.hciInit(strConfig, STApplication.context);

        // A nonzero return from hciInit ends setup here: neither auth nor the player is set up, so
        // mTtsPlayer stays null.
        if (nRet != 0) {
            Log.e(TAG, "hciInit error: " + nRet);
        } else {
            Log.i(TAG, "hciInit success");
            //验证授权
            boolean checkAuthSuccess = checkAuth();
            // The SDK is released right here because onDestory calls hciRelease only when
            // mTtsPlayer exists, and on this path it never will.
            if (!checkAuthSuccess) {
                //释放资源
                HciCloudSys.hciRelease();
                Log.i(TAG, "获取授权失败");
            } else {
                //初始化播放器类
                boolean isPlayerInitSuccess = initPlayer();
                if (!isPlayerInitSuccess) {
                    Log.i(TAG, "播放器初始化失败");
                }
            }
        }
    }

    /**
     * The first call pays for SDK init, the auth check and player init on the calling thread. An
     * instance whose init failed is still cached and returned until onDestory clears it.
     */
    public static VoicePlayer getInstance()
    {
        if (voicePlayer == null) {
            voicePlayer = new VoicePlayer();
        }
        return voicePlayer;
    }


    /**
     * 获取配置参数
     */
    private InitParam getInitParam() {
        // 获取授权文件目录
        String authDirPath = STApplication.getAppDir();
        new File(authDirPath, "VoiceAuth");

        InitParam initParam = new InitParam();
        // 授权文件所在路径，此项必填
        initParam.addParam("authPath", authDirPath);
        // 不自动进行云端授权
        initParam.addParam("autoCloudAuth", "no");
        // 灵云云服务的接口地址，此项必填
        initParam.addParam("cloudUrl", "http://api.hcicloud.com:8888");
        // 开发者Key，此项必填，由捷通华声提供
        initParam.addParam("developerKey", "YOUR_DEVELOPER_KEY");
        // 应用的APPKey，此项必填，由捷通华声提供
        initParam.addParam("appKey", "YOUR_APP_KEY");

        // 配置日志参数
        String sdcardState = Environment.getExternalStorageState();
        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The log settings are added only when external storage is mounted; otherwise the SDK
        // receives none of them.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            // Resolves to <external
            // storage>/HciCloudTtsPlayerExample/HciCloudTtsPlayerExample/log, because APP_FOLDER
            // and COMPONEY_FOLDER hold the same name.
            String strLogPath = SDCARD_PATH + FOLDER_SEP + APP_FOLDER + FOLDER_SEP + COMPONEY_FOLDER + FOLDER_SEP + LOG_FOLDER;

            // 日志目录不存在则创建
            File fileDirtmp = new File(strLogPath);
            if (!fileDirtmp.exists()) {
                fileDirtmp.mkdirs();
            }

            // 日志的路径，可选，如果不传或者为空则不生成日志
            initParam.addParam("logFilePath", strLogPath);

            // 日志数目，默认保留多少个日志文件
            initParam.addParam("logFileCount", "5");
            // 日志大小，默认一个日志文件写多大
            initParam.addParam("logFileSize", "1024");
            // 日志等级，0=无，1=错误，2=警告，3=信息，4=细节，5=调试，SDK将输出小于等于logLevel的日志信息
            initParam.addParam("logLevel", "5");
        }

        return initParam;
    }

    /**
     * 初始化播放器
     */
    private boolean initPlayer() {
        mTtsPlayer = new com.velvalia.hcicloudsdk.android.tts.player.TTSPlayer();
        ttsConfig = new TtsConfig();

        // 获取配置参数
        TtsInitParam param = getTtsInitParam();
        String config = param.getStringConfig();

        // 初始化播放器
        mTtsPlayer.init(config, new TTSPlayerListener() {

            // All three callbacks are empty, so playTTS learns the playback state only by polling
            // getPlayerState.
            @Override
            public void onPlayerEventStateChange(TTSCommonPlayer.PlayerEvent arg0) {

            }

            @Override
            public void onPlayerEventProgressChange(TTSCommonPlayer.PlayerEvent arg0, int arg1, int arg2) {

            }

            @Override
            public void onPlayerEventPlayerError(TTSCommonPlayer.PlayerEvent arg0, int arg1) {

            }
        });

        mTtsPlayer.getPlayerState();

        return true;
    }

    /**
     * 获取配置参数
     */
    private TtsInitParam getTtsInitParam() {
        TtsInitParam ttsInitParam = new TtsInitParam();

        // The capKey initialized below must match the one playTTS puts into each TtsConfig, or
        // play would request a capability that was never loaded.
        String libpath = STApplication.getLibDir();

        // 资源文件所在的文件夹路径，以”/“结束
        ttsInitParam.addParam("dataPath", libpath);

        //指定需要初始化的能力，本地离线能力指定本地合成
        ttsInitParam.addParam("initCapKeys", "tts.local.xiaokun.n6");

        ttsInitParam.addParam("fileFlag", "android_so");

        return ttsInitParam;
    }

    /**
     * 检查授权
     */
    private boolean checkAuth() {
        boolean checkAuthSuccess = true;
        // 检查授权结果，如已经授权，前置条件：已加载过appKey和developerKey
        // 获取技能授权到期时间
        AuthExpireTime objExpireTime = new AuthExpireTime();
        int nRet = HciCloudSys.hciGetAuthExpireTime(objExpireTime);

        if (nRet == 0) {
            // The expire time is in seconds, hence the multiply by 1000 for Date; the 1000L
            // literal keeps the product in long arithmetic.
            Date date = new Date(objExpireTime.getExpireTime() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Log.i(TAG, "expire time: " + sdf.format(date));

            // 如果在一周之内过期，再检查以下授权
            if (objExpireTime.getExpireTime() - (System.currentTimeMillis() / 1000L) < 604800L) {
                // 604800 is 7 × 86400 seconds. For example, an expiry three days away gives
                // 259200, which is below the limit, so hciCheckAuth runs; an expiry already past
                // gives a negative difference and is rechecked too.
                Log.i(TAG, "expired date");
                nRet = HciCloudSys.hciCheckAuth();
                // 如果已经授权，直接返回成功
                if (nRet == 0) {
                    Log.i(TAG, "checkAuth success");
                } else {
                    Log.e(TAG, "checkAuth failed: " + nRet);
                    checkAuthSuccess = false;
                }
            } else {
                Log.i(TAG, "checkAuth success");
            }
        } else if (nRet == 111) {
            // 授权文件无效
            Log.i(TAG, "authfile invalid");
            // This branch retries with hciCheckAuth like the near-expiry branch and succeeds only
            // if that call returns 0; any other hciGetAuthExpireTime result fails without a retry.
            nRet = HciCloudSys.hciCheckAuth();
            // 如果已经授权，直接返回成功
            if (nRet == 0) {
                Log.i(TAG, "checkAuth success");
            } else {
                Log.e(TAG, "checkAuth failed: " + nRet);
                checkAuthSuccess = false;
            }
        } else {
            Log.e(TAG, "getAuthExpireTime Error:" + nRet);
            checkAuthSuccess = false;
        }
        return checkAuthSuccess;
    }

    /**
     * Releases the player before the SDK, then drops the singleton. A second call does nothing
     * because the singleton is already null.
     */
    public static void onDestory() {
        if (voicePlayer != null) {
            if (voicePlayer.mTtsPlayer != null) {
                //释放播放器
                voicePlayer.mTtsPlayer.release();
                //释放 hciCloud服务
                HciCloudSys.hciRelease();
            }
            // The reference is cleared even when mTtsPlayer was null, so the next getInstance
            // retries the full initialization.
            voicePlayer = null;
        }
    }

    /**
     * Blocks the caller until playback ends: it waits one second after play, then polls every 300
     * ms. Text must be non-null because toString is called on it.
     */
    public void playTTS(String Text) {
        //3、创建tts播放配置类，（TTSPlayer是对MediaPlayer进行封装后的辅助类），
        //如果不采用TTSPlayer类，自己进行播放器封装的也可以直接使用StringConfig类来创建配置文件。
        ttsConfig = new TtsConfig();
        // 播放器所需要的音频格式
        ttsConfig.addParam("audioFormat", "pcm16k16bit");
        //配置合成能力类型
        ttsConfig.addParam("capKey", "tts.local.xiaokun.n6");
        //配置合成语速
        ttsConfig.addParam("speed", "5");

        //4、开始合成，并连续播放

        if (mTtsPlayer != null) {
            // 如果正在播放或暂停则停止播放
            if (mTtsPlayer.getPlayerState() == 2
                    || mTtsPlayer.getPlayerState() == 3) {
                // The state is read again after stop; if it is not 1 by then, the text is not
                // played and only the error is logged.
                mTtsPlayer.stop();
            }
            // 空闲状态才能开始播放
            if (mTtsPlayer.getPlayerState() == 1) {
                // 播放合成的文本
                mTtsPlayer.play(Text.toString(), ttsConfig.getStringConfig());

                try {
                    // 暂停一下，让合成的内容先缓存一部分，上面mTtsPlayer.play是个异步过程，如
                    // 果马上执行mTtsPlayer.getPlayerState()
                    // 返回的是空闲状态，
                    // 因此在这里等一会儿，也可以不sleep，通过比对播放器状态和播放返回值来判断是否真的成功abort了。
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 正常返回，开始等待播放
                while (mTtsPlayer.getPlayerState() != 1) {
                    // The loop has no timeout, and an interruption is only printed before polling
                    // resumes, so the method returns only once state 1 is seen.
                    try {
                        // 等待播放结束
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            } else
            // 播放器内部错误
            {
                Log.i(TAG, "播放器内部错误");
            }

        }


    }


}
