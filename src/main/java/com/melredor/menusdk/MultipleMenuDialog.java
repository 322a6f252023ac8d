/*
 * Builds the floating menu's dialog, with four entries (customer service, website, fan page,
 * hide), a red dot for unread messages and a second skin for some login modes. The caller must
 * call setPositiveButton before createCommon, because createCommon only wires the entries whose
 * listeners are already set. createCommon inflates the layout, looks its views up by resource
 * name, reads the saved unread count and login mode, stores the SDK parameters in the static
 * params field and works out the two page URLs. Each entry gets a click handler built from this
 * Builder, so those handlers can read its URLs, views and listeners.
 */
package com.melredor.menusdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.sdk.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;

/** The menu shown as a dialog, built by MultipleMenuDialog.Builder. */
public class MultipleMenuDialog extends Dialog {
    public MultipleMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the views and settings that createCommon fills in; the click handlers read them later.
     */
    public static class Builder {
	private View contentView;
	/**
	 * Stays null unless the current channel has more than five characters.
	 */
	String channelPrefix;
	private SharedPreferences prefs;
	 private	ImageView redDotView;
	LinearLayout websiteLayout;
	LinearLayout fanpageLayout;
  
   
   /**
    * Reads the static params field, so it returns null until some createCommon call has set
    * params, or when "ML_Service_Url" is not among them.
    */
   public static String getServiceUrl()
   {
	   
	   if (params != null && params.contains("ML_Service_Url")) 
			return params.getString("ML_Service_Url");	
		else
			return null;
   }
   Context context;
   private String channel;


	/**
	 * Only the context and the channel are kept; the page URLs come from getServiceUrl inside
	 * createCommon.
	 */
	public Builder(Context context,String channel,String urlFb,String urlWeb) {
		this.context = context;
		this.channel = channel;

	}
	  public Builder(Context context) {
		this.context = context;
  }

	MultipleMenuDialog dialog;
		/**
		 * Each call makes a new dialog and overwrites the views, params and URLs held by this
		 * Builder.
		 */
		public MultipleMenuDialog createCommon() {
				 LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                        try {
		                        	dialog = new MultipleMenuDialog(context,
		                                    ResourceHelper.getIdentifier(context, "R.style.Dialog_tt")); 
		                        	
		                        	
		                        	contentView = inflater
		                                    .inflate(ResourceHelper.getIdentifier(context, "R.layout.activity_multiple_menu"), null);
		                        	dialog.addContentView(contentView, new ViewGroup.LayoutParams(
		                                    ViewGroup.LayoutParams.MATCH_PARENT,
		                                    ViewGroup.LayoutParams.WRAP_CONTENT));
		                        	
		                    		 websiteLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_website"));
		                    		  fanpageLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_fanpage"));
		                    		 hideLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_hide"));	
		                    		   
		                    		redDotView=(ImageView)	contentView.findViewById(ResourceHelper.getIdentifier(context, "R.id.hw_kf_red_dian"));
		                    		 kefuLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_kefu"));
		                    		// The "AccountVists" preferences hold the unread-message count
		                    		// and the login mode that picks the skin.
		                    		prefs = context.getSharedPreferences("AccountVists", Context.MODE_PRIVATE);
		                    		int unreadMessage = prefs.getInt("msgRedCount",0);//红点
		                    			// Appending "" turns whatever getCurrChannel returns into
		                    			// a string, including "null" for a null value.
		                    			String currChannel =MLSDK.getInstance()
		                                        .getCurrChannel()+"";
		                    		   params = MLSDK.getInstance().getSDKParams();
		                    		// For example, "1234567" gives the prefix "12345", while a
		                    		// channel of exactly five characters leaves channelPrefix
		                    		// unset.
		                    		if(currChannel.length()>5)
		                    		{
		                    		   channelPrefix = currChannel.substring(0,5);
		                    		}
		                    		
		                    		// An error while restyling is swallowed here, so the red dot
		                    		// and the listeners below are still handled.
		                    		try {
		                    		//change icon pic
		                    		
		                    		  	serviceImage = (ImageView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_img_service_1"));
		                    		  	pageImage = (ImageView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_img_page_1"));  
		                    		    fbImage = (ImageView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_img_fb_1")); 		   
		                    		    hideImage = (ImageView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_img_hide_1")); 	
		                    		    bgLayout =  (LinearLayout) contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_bk_zhuangpan")); 	    
		                    		    serviceText = (TextView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_txt_service_1"));
		                    		    pageText = (TextView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_txt_page_1"));
		                    		    fbText = (TextView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_txt_fb_1"));
		                    		    hideText = (TextView)contentView.findViewById(
		                    		    		ResourceHelper.getIdentifier(context, "R.id.ml_txt_hide_1"));
		                    			// Both "korea_slg" and "fanti" switch to the same
		                    			// background, icons and text colour; any other mode, or
		                    			// none, keeps the layout's own look.
		                    			if(prefs.getString("loginMode", "").equals("korea_slg")
		                    				||prefs.getString("loginMode", "").equals("fanti"))
		                    			{
		                    				 bgLayout.setBackgroundResource(ResourceHelper.getIdentifier(context,
		                    					"R.drawable." + "bg_pan_slg"));
		                    				 serviceImage.setImageResource(ResourceHelper.getIdentifier(context,
		                    		    		"R.drawable." + "iocn_kefu_slg"));
		                    				 pageImage.setImageResource(ResourceHelper.getIdentifier(context,
		                    		    		"R.drawable." + "hw_fb_icon_slg"));   
		                    				 fbImage.setImageResource(ResourceHelper.getIdentifier(context,
		                    		    		"R.drawable." + "icon_zhuye_slg"));  		   
		                    				 hideImage.setImageResource(ResourceHelper.getIdentifier(context,
		                    		    		"R.drawable." + "icon_hide_slg")); 
		                    				 
		                                     // All four labels get the same colour.
		                                     serviceText.setTextColor(Color.rgb(0x8e,0x88,0x56));//字体颜色
		                                     pageText.setTextColor(Color.rgb(0x8e,0x88,0x56));
		                                     fbText.setTextColor(Color.rgb(0x8e,0x88,0x56));
		                                     hideText.setTextColor(Color.rgb(0x8e,0x88,0x56));
		                    			} 
		                    		} catch (Exception e) {
		                    		}
		                    		// The dot appears only for a positive count; with zero or no
		                    		// saved value it keeps its visibility from the layout.
		                    		if(unreadMessage>0)
		                    		{
		                    			redDotView.setVisibility(View.VISIBLE);
		                    		}

		                        } catch (Exception e) {
		                            // Any failure while inflating or looking up views ends up
		                            // here, and the code still goes on to the URL and listener
		                            // steps below.
		                            e.printStackTrace();
		                        }

		                    		// The service URL must start with "http". A service URL u
		                    		// gives u + "/Info/web_" and u + "/Info/fb_"; otherwise the
		                    		// default URLs in the fields stay.
		                    		if (getServiceUrl() != null && getServiceUrl().startsWith("http"))
		                    		{
		                    			websiteUrl = getServiceUrl() + "/Info/web_";			
		                    			fanpageUrl = getServiceUrl() + "/Info/fb_";
		                    		}

		                    		// Each entry gets a click handler only when its listener was
		                    		// set, so an entry whose listener is null does nothing when
		                    		// tapped.
		                    		if(menuClickListener!=null)
		                        	kefuLayout.setOnClickListener(new DialogKefuClickListener(this));
		                    		  

		                    		
		                    		if(websiteListener!=null)
		                            websiteLayout.setOnClickListener(new DialogWebsiteClickListener(this));
		                    		
		                    		if(fanpageListener!=null)
		                            fanpageLayout.setOnClickListener(new DialogFanpageClickListener(this));     
		                    		
		                    		if(hideListener!=null)
		                            hideLayout.setOnClickListener(new DialogHideClickListener(this)); 

		                        // The back key closes the menu, but a tap outside it does not.
		                        dialog.setCancelable(true);
		                        dialog.setCanceledOnTouchOutside(false);
		                        // Sets the same inflated view as the dialog's content again, after
		                        // the add at the start of this method.
		                        dialog.setContentView(contentView);
	               return dialog;
	      }

		 LinearLayout kefuLayout;

		/**
		 * Sets the click listeners of the customer service, website, fan page and hide entries.
		 */
		public Builder setPositiveButton(
				final DialogInterface.OnClickListener kefu,
				final DialogInterface.OnClickListener website,
				final DialogInterface.OnClickListener fanpage, final DialogInterface.OnClickListener hide) {
			// Any of the four may be null; createCommon then leaves that entry without a click
			// handler.
			this.menuClickListener = kefu;
			this.websiteListener = website;
			this.fanpageListener = fanpage;
			this.hideListener = hide;
			return this;
		}
		
		/**
		 * Static, so every Builder shares it, and each createCommon call replaces it with the
		 * SDK's current parameters.
		 */
		public static MLSDKParams params;

		DialogInterface.OnClickListener menuClickListener;
		DialogInterface.OnClickListener websiteListener;
		DialogInterface.OnClickListener fanpageListener;
		DialogInterface.OnClickListener hideListener;

	

		/**
		 * Fallback page URLs used when the service URL is missing or does not start with "http".
		 */
		String websiteUrl = "https://www.menu-portal.example/Info/web_";
		String fanpageUrl = "https://www.menu-portal.example/Info/fb_";

		 LinearLayout hideLayout;
		String logTag = "MultipleMenuDialog";
		boolean menuShown = true;
		private ImageView serviceImage;
		private ImageView pageImage;
		private ImageView fbImage;
		private ImageView hideImage;
		private LinearLayout bgLayout;
		private TextView serviceText;
		private TextView pageText;
		private TextView fbText;
		private TextView hideText;


    }
}
