/*
 * Static entry points that forward text to the shared VoicePlayer instance and release it.
 */
package net.elbedor.sound;

/**
 * 语音合成播放类
 * 1、调用 TTSPlayer.PlaySound(strTex)即可播放
 * 2、注意  TTSPlayer.ReleaseTTS()必须在退出应用程序前调用
 *
 */
public class TTSPlayer
{
	public static void PlaySound(String strTex)
	{
		VoicePlayer.getInstance().playTTS(strTex);
	}

	public static void ReleaseTTS()
	{
		VoicePlayer.onDestory();
	}



}
