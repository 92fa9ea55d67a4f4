package com.calsavan.tu.imagefunctional;

public final class R {
	public static final class attr {
		public static final int camera_id = 0x7f010025;
		public static final int show_fps = 0x7f010024;
	}
	public static final class id {
		public static final int any = 0x7f0d0026;
		public static final int back = 0x7f0d0027;
		public static final int front = 0x7f0d0028;
	}
	
	public static final class string {
		public static final int app_name = 0x7f060118;
	}
	public static final class styleable {
		/** Attributes that can be used with a CameraBridgeViewBase.
	       @see #CameraBridgeViewBase_camera_id
	       @see #CameraBridgeViewBase_show_fps
	     */
	    public static final int[] CameraBridgeViewBase = {
	   		 0x7F010024,
	   		 0x7F010025
	     };
	    public static final int CameraBridgeViewBase_camera_id = 1;
	    public static final int CameraBridgeViewBase_show_fps = 0;
	   } 
}
