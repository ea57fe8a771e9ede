package com.evtelix.ximei.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 翻页动画
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.6f;//        View最小进行缩放倍数比例
    private static final float MAX_SCALE = 0.80f;//        View最大进行缩放的倍数
    private static final float MIN_FADE = 0.50f;//        View最小透明度比例


    @Override
    public void transformPage(@NonNull View page, float position) {

        int pageWidth = page.getWidth();

        // The two off-screen branches pin each value to what the partial branches reach at ±1
        // (alpha 0.5, scale 0.6, translation ±0.8 width), so a page crossing ±1 does not jump.
        if (position < -1) { // [-Infinity,-1)     position < -1 这里表示view已经不显示了
            // This page is way off-screen to the left.
            // 假如View为红色，则当前条件表示在屏幕左侧看不到红色了，即代表这个View其实真实未出现时的状态
            ViewCompat.setTranslationZ(page, -1);//            设置滚动层级
            page.setAlpha(MIN_FADE);//            设置最小透明度
            page.setScaleX(MIN_SCALE);//            设置最小缩放
            page.setScaleY(MIN_SCALE);//            设置最小缩放
            page.setTranslationX(pageWidth * MAX_SCALE);//            设置水平偏移
        } else if (position < 0) { // [-1,0)    position>=-1&&position<0    这里表示从左边进入屏幕到完全填充屏幕
            //            透明度处理
            page.setAlpha(1 + (1 - MIN_FADE) * position);
            //            水平位移处理
            page.setTranslationX(pageWidth * MAX_SCALE * (-position));
            //            设置滚动层级
            ViewCompat.setTranslationZ(page, position);
            //            缩放系数处理
            float scale_factor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale_factor);
            page.setScaleY(scale_factor);

        } else if (position == 0) {// [0,0]    position==0    这里表示当前完全填充屏幕
            //            透明度处理
            page.setAlpha(1);
            //            水平位移处理
            page.setTranslationX(0);
            //            缩放系数处理
            page.setScaleX(MAX_SCALE);
            //            设置滚动层级
            ViewCompat.setTranslationZ(page, 0);
            // The settled page stays at 0.8 rather than 1 so it matches both formulas at position
            // 0.
            page.setScaleY(MAX_SCALE);
        } else if (position <= 1) { // (0,1]    position>0&&position<=1    这里表示View从右侧出屏幕到最右侧
            // Fade the page out.
            //            设置滚动层级
            ViewCompat.setTranslationZ(page, -position);
            //            透明度处理
            page.setAlpha(1 - (position * (1 - MIN_FADE)));

            //  水平位移处理
            page.setTranslationX(pageWidth * MAX_SCALE * (-position));
            //.缩放系数处理
            float scale_factor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale_factor);
            page.setScaleY(scale_factor);
        } else { // (1,+Infinity]    position > 1    这里表示View已经不再显示
            // This page is way off-screen to the right.
            //            设置滚动层级
            ViewCompat.setTranslationZ(page, -1);
            //           设置最小透明度
            page.setAlpha(MIN_FADE);
            //            设置最小缩放系数
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            //            设置最小位移
            page.setTranslationX(-pageWidth * MAX_SCALE);
        }
    }
}
