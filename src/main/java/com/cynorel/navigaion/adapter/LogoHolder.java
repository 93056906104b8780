/*
 * Keeps a logo row's image and text views for reuse across binds.
 */
package com.cynorel.navigaion.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: LogoHolder
 */
final class LogoHolder { 
	//声明一个图片视图与文字视图
	ImageView logoView;
    TextView logoText;
}
