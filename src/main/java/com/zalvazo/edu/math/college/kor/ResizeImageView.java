/*
 * ImageView that, after each setImageBitmap, resizes itself and its parent to the image's aspect
 * ratio at the view's current width. It stores the scale factor for getMul and sends it to an
 * optional Handler. The resize runs in a posted Runnable on the view's queue.
 */
package com.zalvazo.edu.math.college.kor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResizeImageView extends ImageView {    
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    /**
     * Ratio of the view's width to the drawable's intrinsic width from the last resize; 0 until
     * the first resize.
     */
    float mul;
    Handler handler;

    public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }
    
    public ResizeImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
    }
    
    public ResizeImageView(Context context) {
            this(context, null);
    }

    
    public void setHandler(Handler handler) {
		this.handler = handler;
	}
       
	public float getMul() {
		return mul;
	}
	public void setMul(float mul) {
		this.mul = mul;
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		Resize();
	}
	// Scales this view and its parent to fit the view's width, then reports the scale to the handler
	void Resize(){
        // Posting defers the work so that getWidth reflects a completed layout rather than the
        // zero a view has before layout.
        post(new Runnable() {
            @Override
            public void run() {
            	try{
					int axis = WIDTH;
					Drawable d = getDrawable();
					if (d != null) {
						int width = getWidth();
						int height = getHeight();
						int imageWidth = d.getIntrinsicWidth();
						int imageHeight = d.getIntrinsicHeight();
						float mul = 1f;
						if (axis == WIDTH) {
							// Example: a view 720 wide and an image 480 by 300 give mul 1.5, so
							// the scaled size is 720 by 450.
							mul = (float) width / (float) imageWidth;
						} else if (axis == HEIGHT) {
							mul = (float) height / (float) imageHeight;
						}
						// The casts truncate toward zero, so fractional pixels are dropped.
						int scaleWidth = (int) (imageWidth * mul);
						int scaleHeight = (int) (imageHeight * mul);
						setMul(mul);
						ViewGroup.LayoutParams params = getLayoutParams();
						params.width = scaleWidth;
						params.height = scaleHeight;
						setLayoutParams(params);
						
						// The parent gets the same size, so its container wraps the scaled image
						// exactly.
						View Parent = (View)getParent();
						ViewGroup.LayoutParams params2=Parent.getLayoutParams();
						params2.width=scaleWidth;
						params2.height=scaleHeight;
						Parent.setLayoutParams(params2);
						
						if(handler!=null){
							// The receiver reads the factor from the message bundle under the key
							// "mul".
							Message msgs=new Message();
							Bundle bun=new Bundle();
							bun.putFloat("mul", mul);
							msgs.setData(bun);
							handler.sendMessage(msgs);
						}
					}
            	}catch(Exception e){
            		
            	}
            }
        });
	}
}
