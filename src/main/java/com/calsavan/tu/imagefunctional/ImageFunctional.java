/*
 * Wraps a native face library, loaded once when the class initializes, behind an object that keeps
 * two native handles. initDetector and then initRecognizer fill the handles, which stay 0 until
 * called. detectFace, matchFace and enrollFace pass the stored pair to the static native calls, so
 * the init calls must run first. The native methods are also public and static, so callers can
 * skip the instance and pass their own handles.
 */
package com.calsavan.tu.imagefunctional;

import android.graphics.Bitmap;

public class ImageFunctional {

	 private long detectHandle=0;
	 private long recognizeHandle=0;
	 
	    static {
	    	
	        // Runs once per class load; if the library cannot be found, loadLibrary throws
	        // UnsatisfiedLinkError and the class cannot be used.
	        System.loadLibrary("yx");
	    }
	    
	    private native static long nativeCreateObjectForDetect(String modelPath);
	    public native static float[] findFace(long detnetHandle,long get2KfacesHandle,Bitmap img,int rows,int cols,int show_fps_flag,String modelPath,int reco_type_flag,int gender_flag);
	    private native static long nativeCreateObjectForRecognize(String modelPath,long detectHandle);
	    public native static int generateFace2(long handle,long IrisFeatureEngineHandle ,String id,Bitmap img,float[] face_Rects);
	    public native static int recogniceFace(long detnetHandle,long IrisFeatureHandle,String strModelPath,Bitmap img_cmp,float[] face_recognire_Rects,long img_cmpID);		
	    public native static void trainForUser(String strModelPath,String id,String facePath);
	    
	    public void initDetector(String modelPath)
	    {
	    	this.detectHandle = nativeCreateObjectForDetect(modelPath);
	    }
	    public void initRecognizer(String modelPath,long detectHandle)
	    {
	    	// The detector handle comes from the argument, not from the field set by initDetector.
	    	this.recognizeHandle = nativeCreateObjectForRecognize(modelPath,detectHandle);
	    }
	    
	    public float[] detectFace(Bitmap img,String modelPath,String userID,int rows,int cols,int show_fps_flag,String picPath,int reco_type_flag,int gender_flag)
	   {
		   return findFace(this.detectHandle,this.recognizeHandle,img,rows,cols,show_fps_flag,picPath,reco_type_flag,gender_flag);
	   }
	   
	   
	   public int matchFace(String picPath,Bitmap img_cmp,float[] face_recognire_Rects,long img_cmpID)
	   {
		   //// used by match faces (recognize face(s))
		   return recogniceFace(this.detectHandle,this.recognizeHandle,picPath,img_cmp,face_recognire_Rects,img_cmpID);
	   }
	   
	   public int enrollFace(String userID,Bitmap img,float[] face_Rects)
	   {
		   // used for enrolling a new face
		   return generateFace2(this.detectHandle,this.recognizeHandle,userID,img,face_Rects);
	   }
	
}
