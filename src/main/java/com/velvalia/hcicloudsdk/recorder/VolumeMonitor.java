/*
 * Carries load errors from the loader thread back to its BufferedAudioRecorder by setting
 * readError. It also offers a static helper that maps a buffer of 16-bit little-endian samples to
 * a volume level from 0 to 10.
 */
package com.velvalia.hcicloudsdk.recorder;

class VolumeMonitor
{
	final BufferedAudioRecorder recorder;

	VolumeMonitor(BufferedAudioRecorder recorder)
	{
		this.recorder = recorder;
	}

	public void onLoadError()
	{
		recorder.readError = true;
	}
	
    public static int computeVolume(byte[] buffer,int len){
        // The whole buffer is used and len is ignored; an odd trailing byte is skipped.
        int size = buffer.length;
        int[] abs=new int[size/2];
        int temp = 0;
        //将16位(两个字节)转化为一个抽样数据

        for (int idx = 0; idx < size/2; idx++) {
        	// 每隔一个字节进行位运算，并进行采样
        	 int byte0=buffer[idx*2];
        	 int byte1=buffer[idx*2+1];
        	 // Bytes are made unsigned, then low plus high shifted by 8 is cast to short. For
        	 // example, 0x34 and 0x12 give 4660, and 0x00 and 0xFF give -256.
        	 byte0 = (byte0<0)?(byte0+256):byte0;
        	 byte1 = (byte1<0)?(byte1+256):byte1;
        	 int c  = 0;
        	 short buf= (short)((short)(byte0+c) + ((byte1)<<8));//将低8位和高8位进行转换
        	 abs[idx]=(int)((short) buf);
         }

        if (abs == null || abs.length == 0)
        {
        	return 0;
        }
        
        float flongSquareSum = 0.0f, flongSquareAverage = 0.0f;
        float fsquareSum = 0.0f;
        float fvar = 0.0f;

        for (int idx = 0; idx < abs.length; idx++){
            flongSquareSum += abs[idx] * abs[idx];
        }
        flongSquareAverage = flongSquareSum / abs.length;

        for (int idx = 0; idx < abs.length; idx++){
            fsquareSum += abs[idx];
        }
        fsquareSum = fsquareSum / abs.length;

        // Variance is the mean of squares minus the squared mean, so a constant offset gives 0.
        // The level is 10*log10(sqrt(var)*10*sqrt(2)/32767 + 1), truncated, so level 1 needs a
        // standard deviation near 600 and level 10 one near 20850.
        fvar = flongSquareAverage - fsquareSum * fsquareSum;

        double myVolume = 0;

        int nMaxValue = (int) (Math.pow(2, 15) - 1);
        myVolume = Math.sqrt(fvar) * 10;

        double tmpD;

        tmpD = Math.log10(myVolume * Math.sqrt(2) / nMaxValue + 1) * 10;

        temp = (int) tmpD;

        // 音量限制在0~10之间
        if (temp < 0) {
            temp = 0;
        }

        if (temp > 10) {
            temp = 10;
        }
        return temp;
    }
	
}
