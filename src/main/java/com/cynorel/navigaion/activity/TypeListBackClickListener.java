/*
 * Back button for the type list. It returns to the game or store app screen when
 * SttmFristActivity.typeListReturnMarket is "game" or "store", and uses the normal back action
 * otherwise. The list activity is finished in every case.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

/**
 * 返回按钮监听器
 */
 final class TypeListBackClickListener implements View.OnClickListener
 {
	 final TypeListActivity activity;

 	TypeListBackClickListener(TypeListActivity activity){
 		this.activity = activity;
 	}

     public final void onClick(View paramView)
     {
       // Constant-first equals avoids a NullPointerException when the static value is null.
       if (("game").equals(SttmFristActivity.typeListReturnMarket)){
          Intent intent = new Intent(activity, SttmWebSiteGameAppActivity.class);
          activity.startActivity(intent);
       }else if (("store").equals(SttmFristActivity.typeListReturnMarket)){
          Intent intent = new Intent(activity, SttmWebSiteStoreAppActivity.class);
          activity.startActivity(intent);
       }else{
          activity.onBackPressed();
       }
       activity.finish();
     }
  }
