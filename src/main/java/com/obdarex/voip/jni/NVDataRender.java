/*
 * Converts incoming video frames into one shared byte buffer through native methods and then hands
 * that buffer to native drawing. ConvertNV212YUV takes an NV21 byte array, and Convert420P2YUV
 * takes a native source address. Both record the frame size and grow current_stream when needed,
 * and Draw passes that buffer with the stored size to DrawData. The conversions and Draw are
 * synchronized on the instance, so Draw never runs while a conversion is writing. need_glTex_init
 * is set by size changes, DrawInit and DrawFinish, and cleared by each Draw.
 */
package com.obdarex.voip.jni;

public class NVDataRender {

	private int mheight = 0;
	private int mwidth = 0;
	
	/**
	 * Passed to DrawData as need_glTexImage2D, so only the first Draw after a size change,
	 * DrawInit or DrawFinish asks for it.
	 */
	private boolean need_glTex_init = true;
	
	/**
	 * Starts at 1280*720*3 = 2,764,800 bytes and grows for larger frames. Every conversion writes here and Draw reads from
	 * here.
	 */
	private byte[] current_stream = new byte[1280*720*3];
	
	/**
	 * When true, ConvertNV212YUV runs Convert2Normal on the source address before ConvertNV21.
	 */
	private boolean change_to_normal = false;
	
	public void setNormalShow(boolean normal_show){
		change_to_normal = normal_show;
	}
	
	private native long ClearMemory(byte[] src);
	private native long ConvertArry2Long(byte[] src);
	private native boolean DrawData(long buffer, int width, int height, boolean need_glTexImage2D);
	private native boolean ConvertNV21(long src,long desc, int width, int height);
	private native boolean Convert2Normal(long src,int width,int height);
	private native boolean ConvertYuv(long src,long desc,int width,int height);

	public boolean DrawInit(){
		need_glTex_init = true;
		return true;
	}
	public boolean DrawFinish(){
		need_glTex_init = true;
		return true;
	}


	synchronized public boolean Draw(){
		// The buffer may be larger than the current frame, because it never shrinks, so the width
		// and height passed here define how much of it is meaningful.
		boolean ret = DrawData(ConvertArry2Long(current_stream),mwidth,mheight,need_glTex_init);
		need_glTex_init = false;
		return ret;
	}

	synchronized public boolean ConvertNV212YUV(byte[] src, int out_width, int out_height){

		if(mheight != out_height || mwidth != out_width){
			need_glTex_init = true;
			// Example: 1920x1080 needs 6,220,800 bytes, more than the initial 2,764,800, so a new
			// array is made; 640x480 needs 921,600 and reuses the existing one.
			if(current_stream.length < out_width*out_height*3) current_stream = new byte[out_width*out_height*3];
			mheight = out_height;
			mwidth = out_width;
		}

		boolean ret = true;
		long src_addr = ConvertArry2Long(src);
		if (change_to_normal){
			Convert2Normal(src_addr,mwidth,mheight);
		}
		// The returned result comes from ConvertNV21 alone.
		ret = ConvertNV21(src_addr,ConvertArry2Long(current_stream), mwidth, mheight);
		return ret;
	}


	/**
	 * Unlike ConvertNV212YUV, the source is already a native address, so no array-to-address
	 * conversion is done for it.
	 */
	synchronized public boolean Convert420P2YUV(long src, int out_width, int out_height){

		if(mheight != out_height|| mwidth != out_width){
			need_glTex_init = true;
			if(current_stream.length < out_width*out_height*3) current_stream = new byte[out_width*out_height*3];
			mheight = out_height;
			mwidth = out_width;
		}

		boolean ret = ConvertYuv(src,ConvertArry2Long(current_stream), mwidth, mheight);

		return ret;
	}

}
