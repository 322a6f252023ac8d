/*
 * Shows the multiple-menu layout with kefu, website, fanpage and hide rows, and gives each row a
 * listener that holds this activity. onCreate reads the unread count and login mode from the
 * AccountVists preferences and takes channelPrefix from the current channel. It reskins icons and
 * text for two login modes and fills both URLs from ML_Service_Url when present. The listeners
 * read and write the package-visible fields menuShown, channelPrefix, mlsdkParams, websiteUrl and
 * fanpageUrl, then finish the activity.
 */
package com.melredor.menusdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.sdk.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;

public class MultipleMenuActivity extends Activity {
	/**
	 * Assigned in onCreate before getServiceUrl runs and before any listener is attached.
	 * FanpageClickListener checks it for Cafe_ClientId.
	 */
	MLSDKParams mlsdkParams;
	/**
	 * The first five characters of the current channel, or null when the channel text has five
	 * characters or fewer. WebsiteClickListener compares it with 61017.
	 */
	String channelPrefix ;
	private SharedPreferences prefs;
	 private	ImageView redDotView;
	private LinearLayout bgLayout;

	private ImageView serviceImage;

	private ImageView pageImage;

	private ImageView fbImage;

	private ImageView hideImage;

	private TextView serviceText;

	private TextView pageText;

	private TextView fbText;

	private TextView hideText;
   /**
    * Written by the listeners: true for website and fanpage, false for kefu and hide.
    */
   boolean menuShown = true;
   
   /**
    * Returns ML_Service_Url from the SDK params, or null when the params are missing or lack the
    * key.
    */
   private String getServiceUrl()
   {
	   if (mlsdkParams != null && mlsdkParams.contains("ML_Service_Url")) 
			return mlsdkParams.getString("ML_Service_Url");	
		else
			return null;
   }
   
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are looked up by name at runtime through ResourceHelper.
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.activity_multiple_menu"));
		
		LinearLayout websiteLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "R.id.ll_website"));
		LinearLayout fanpageLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "R.id.ll_fanpage"));
		LinearLayout hideLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "R.id.ll_hide"));	
		   
		redDotView=(ImageView)findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_kf_red_dian"));
		LinearLayout kefuLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "R.id.ll_kefu"));
		prefs = getSharedPreferences("AccountVists", Context.MODE_PRIVATE);
		// A missing key reads as 0. A count above zero makes the red dot visible later in
		// onCreate.
		int unreadMessage = prefs.getInt("msgRedCount",0);//红点
			
		// String concatenation turns the channel into text. Only text longer than five characters
		// sets a prefix: for example, 6101712 gives 61017, while a five-character channel leaves
		// channelPrefix null.
		String currChannel =MLSDK.getInstance()
				.getCurrChannel()+"";
		if(currChannel.length()>5)
		{
		   channelPrefix = currChannel.substring(0,5);
		}
		
		// Any exception while finding or reskinning these views is caught and ignored, so the
		// default look stays and onCreate carries on.
		try {
		//change icon pic
		
		  	serviceImage = (ImageView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_img_service_1"));
		  	pageImage = (ImageView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_img_page_1"));  
		    fbImage = (ImageView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_img_fb_1")); 		   
		    hideImage = (ImageView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_img_hide_1")); 	
		    bgLayout =  (LinearLayout) findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_bk_zhuangpan")); 	    
		    serviceText = (TextView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_txt_service_1"));
		    pageText = (TextView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_txt_page_1"));
		    fbText = (TextView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_txt_fb_1"));
		    hideText = (TextView)findViewById(
		    		ResourceHelper.getIdentifier(this, "R.id.ml_txt_hide_1"));
			// Login modes korea_slg and fanti swap in the slg background, icons and text color. An
			// unset mode reads as an empty string and keeps the default skin.
			if(prefs.getString("loginMode", "").equals("korea_slg")
				||prefs.getString("loginMode", "").equals("fanti"))
			{
				 bgLayout.setBackgroundResource(ResourceHelper.getIdentifier(this,
					"R.drawable." + "bg_pan_slg"));
				 serviceImage.setImageResource(ResourceHelper.getIdentifier(this,
		    		"R.drawable." + "iocn_kefu_slg"));
				 pageImage.setImageResource(ResourceHelper.getIdentifier(this,
		    		"R.drawable." + "hw_fb_icon_slg"));   
				 fbImage.setImageResource(ResourceHelper.getIdentifier(this,
		    		"R.drawable." + "icon_zhuye_slg"));  		   
				 hideImage.setImageResource(ResourceHelper.getIdentifier(this,
		    		"R.drawable." + "icon_hide_slg")); 
				 
                 // The same RGB 142,136,86 color is applied to all four labels.
                 serviceText.setTextColor(Color.rgb(0x8e,0x88,0x56));//字体颜色
                 pageText.setTextColor(Color.rgb(0x8e,0x88,0x56));
                 fbText.setTextColor(Color.rgb(0x8e,0x88,0x56));
                 hideText.setTextColor(Color.rgb(0x8e,0x88,0x56));
			} 
		} catch (Exception e) {
		}
		
		// This must come before getServiceUrl below, which reads these params.
		mlsdkParams = MLSDK.getInstance().getSDKParams();
		if(unreadMessage>0)
		{
			redDotView.setVisibility(View.VISIBLE);
		}
		
		kefuLayout.setOnClickListener(new KefuClickListener(this));

		if (getServiceUrl() != null && getServiceUrl().startsWith("http"))
		{
			websiteUrl = getServiceUrl() + "/Info/web_";			
			fanpageUrl = getServiceUrl() + "/Info/fb_";
		}

		websiteLayout.setOnClickListener(new WebsiteClickListener(this));
		
		fanpageLayout.setOnClickListener(new FanpageClickListener(this));
		
		hideLayout.setOnClickListener(new HideClickListener(this));
	}



	/**
	 * These defaults apply when ML_Service_Url is absent or does not start with http. The
	 * listeners append the current channel directly after the trailing underscore.
	 */
	String websiteUrl = "https://www.menu-portal.example/Info/web_";
	String fanpageUrl = "https://www.menu-portal.example/Info/fb_";

	String logTag = "MultipleMenuActivity";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also refreshes the floating menu's visibility. The key is still passed to the
		// default handling, which closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			MLMUSDK.getInstance().setMenuViewVis();
		}
		return super.onKeyDown(keyCode, event);
	}



}
