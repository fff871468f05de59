package com.norletor.pretouch.utils.gpuimage;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilterBean;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.g.a0;
import jp.co.cyberagent.android.gpuimage.g.b0;
import jp.co.cyberagent.android.gpuimage.g.b2;
import jp.co.cyberagent.android.gpuimage.g.c0;
import jp.co.cyberagent.android.gpuimage.g.c1;
import jp.co.cyberagent.android.gpuimage.g.d0;
import jp.co.cyberagent.android.gpuimage.g.e0;
import jp.co.cyberagent.android.gpuimage.g.e1;
import jp.co.cyberagent.android.gpuimage.g.e2;
import jp.co.cyberagent.android.gpuimage.g.e_2;
import jp.co.cyberagent.android.gpuimage.g.f0;
import jp.co.cyberagent.android.gpuimage.g.f1;
import jp.co.cyberagent.android.gpuimage.g.f2;
import jp.co.cyberagent.android.gpuimage.g.f_2;
import jp.co.cyberagent.android.gpuimage.g.g0;
import jp.co.cyberagent.android.gpuimage.g.g1;
import jp.co.cyberagent.android.gpuimage.g.g_2;
import jp.co.cyberagent.android.gpuimage.g.h1;
import jp.co.cyberagent.android.gpuimage.g.h2;
import jp.co.cyberagent.android.gpuimage.g.h_2;
import jp.co.cyberagent.android.gpuimage.g.i0;
import jp.co.cyberagent.android.gpuimage.g.i_2;
import jp.co.cyberagent.android.gpuimage.g.j1;
import jp.co.cyberagent.android.gpuimage.g.k0;
import jp.co.cyberagent.android.gpuimage.g.l0;
import jp.co.cyberagent.android.gpuimage.g.l1;
import jp.co.cyberagent.android.gpuimage.g.m1;
import jp.co.cyberagent.android.gpuimage.g.n0;
import jp.co.cyberagent.android.gpuimage.g.n1;
import jp.co.cyberagent.android.gpuimage.g.o;
import jp.co.cyberagent.android.gpuimage.g.o0;
import jp.co.cyberagent.android.gpuimage.g.o1;
import jp.co.cyberagent.android.gpuimage.g.p0;
import jp.co.cyberagent.android.gpuimage.g.p1;
import jp.co.cyberagent.android.gpuimage.g.q;
import jp.co.cyberagent.android.gpuimage.g.q1;
import jp.co.cyberagent.android.gpuimage.g.r;
import jp.co.cyberagent.android.gpuimage.g.s0;
import jp.co.cyberagent.android.gpuimage.g.s1;
import jp.co.cyberagent.android.gpuimage.g.u;
import jp.co.cyberagent.android.gpuimage.g.u0;
import jp.co.cyberagent.android.gpuimage.g.u1;
import jp.co.cyberagent.android.gpuimage.g.v;
import jp.co.cyberagent.android.gpuimage.g.w1;
import jp.co.cyberagent.android.gpuimage.g.x1;
import jp.co.cyberagent.android.gpuimage.g.y;
import jp.co.cyberagent.android.gpuimage.g.y0;
import jp.co.cyberagent.android.gpuimage.g.z1;

/**
 * Lists and filters keyed by string resource ids. getEffectBean and getEffects must cover the same
 * ids, or an effect falls to the default case of either one.
 */
public class GPUImageUtils {

    /**
     * filterClass needs an accessible no-arg constructor and must be a b2. Otherwise newInstance
     * throws or the cast fails.
     */
    public static b2 createBlendFilter(Class<?> filterClass, int bitmapId) throws IllegalAccessException, InstantiationException {
        b2 blendFilter = (b2) filterClass.newInstance();
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getAppContext().getResources(), bitmapId);
        blendFilter.H(bitmap);
        return blendFilter;
    }


    /**
     * One entry per item of effects_label, all with the effect_none icon. An item without a
     * resource id falls back to filter_none.
     */
    public static List<FilterBean> getEffectList() {
        List<FilterBean> list = new ArrayList<>();
        TypedArray effectsArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.effects_label);
        // Used only for its length, the same array's item count.
        int[] effectLength = BaseApp.getAppContext().getResources().getIntArray(R.array.effects_label);
        for (int i = 0; i < effectLength.length; i++) {
            list.add(getEffectBean(effectsArray.getResourceId(i, R.string.filter_none), R.drawable.effect_none));
        }
        return list;
    }


    /**
     * Entry 0 gets only its title. Later entries also take the filter_lookup id at the same index,
     * so both arrays must line up.
     */
    public static List<FilterBean> getFilterList() {
        List<FilterBean> mDataSource = new ArrayList<>();
        TypedArray mFilterNameArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.filter_title);
        TypedArray mFilterLookupArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.filter_lookup);
        int[] filterTitles = BaseApp.getAppContext().getResources().getIntArray(R.array.filter_title);
        for (int i = 0; i < filterTitles.length; i++) {
            FilterBean info;
            if (i == 0) {
                info = new FilterBean(mFilterNameArray.getResourceId(i, R.string.filter_linear));
            } else {
                info = new FilterBean(mFilterNameArray.getResourceId(i, R.string.filter_linear));
                int lookupId = mFilterLookupArray.getResourceId(i, 0);
                info.setFilterType(lookupId);
                // A missing lookup id reads as 0, which marks the entry as not a lookup.
                if (info.getFilterType() == 0) {
                    info.setLookup(false);
                } else {
                    info.setLookup(true);
                }
            }
            mDataSource.add(info);
        }
        return mDataSource;
    }


    /**
     * 根据效果选项获取effect bean
     */
    public static FilterBean getEffectBean(int effectId, int resId) {
        // Keep the seek bar count per id in step with getEffects: one bar means it reads
        // params[0], two mean params[0] and params[1]. Unknown ids show no bar.
        FilterBean effectBean = new FilterBean(effectId);
        effectBean.setIconResId(resId);
        switch (effectId) {
            case R.string.filter_b_w: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_sketch: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_toon_hard: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_cga: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_laplacian: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_directional_sobel: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
            case R.string.filter_bilateral_blur: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(80, 80);
                break;
            }
            case R.string.filter_gaussian_blur: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(100, 10);
                break;
            }
            case R.string.filter_box_blur: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(100, 10);
                break;
            }
            case R.string.filter_brightness: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(100, 30);
                break;
            }
            case R.string.filter_contrast: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(30, 15);
                break;
            }
            case R.string.filter_exposure: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(40, 20);
                break;
            }
            case R.string.filter_rgb_dilation: {
                effectBean.setShowSeekBarXY(true, false);
                effectBean.setSeekBarMaxProgressX(3, 0);
                break;
            }
            case R.string.filter_dilation: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(3, 0);
                break;
            }
            case R.string.filter_emboss: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(400, 100);
                break;
            }
            case R.string.filter_hue: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(3600, 1800);
                break;
            }
            case R.string.filter_kuwahara: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(10, 3);
                break;
            }
            case R.string.filter_posterize: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(10, 9);
                break;
            }
            case R.string.filter_saturation: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(20, 10);
                break;
            }
            case R.string.filter_sharpen: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(400, 400);
                break;
            }
            case R.string.filter_sketch_hard: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(100, 90);
                break;
            }
            case R.string.filter_solarize: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(100, 50);
                break;
            }
            case R.string.filter_spot: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(70, 35);
                break;
            }
            case R.string.filter_sobel: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(30, 1);
                break;
            }
            case R.string.filter_threshold_edge: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(30, 1, 100, 90);
                break;
            }
            case R.string.filter_toon: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(99, 20, 20, 10);
                break;
            }
            case R.string.filter_halftone: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(100, 15);
                break;
            }
            case R.string.filter_cross_hatch: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(70, 0, 30, 3);
                break;
            }
            case R.string.filter_haze: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(300, 150, 300, 150);
                break;
            }
            case R.string.filter_highlight: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 100, 100, 0);
                break;
            }
            case R.string.filter_swirl: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 50, 10, 1);
                break;
            }
            case R.string.filter_pinch: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            }
            case R.string.filter_bulge: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            }
            case R.string.filter_glass_sphere_refraction: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 25, 100, 71);
                break;
            }
            case R.string.filter_sphere_refraction: {
                effectBean.setShowSeekBarXY(true, true);

                effectBean.setSeekBarMaxProgressXY(100, 25, 100, 71);
                break;
            }
            case R.string.filter_pixel: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(495, 45);
                break;
            }
            case R.string.filter_opacity: {
                effectBean.setShowSeekBarXY(true, false);

                effectBean.setSeekBarMaxProgressX(100, 100);
                break;
            }
            default: {
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
        }
        return effectBean;
    }


    /**
     * 效果选项
     */
    public static c0 getEffects(int effect, int... params) {
        // Ids without a bar ignore params. Others read one or two entries, so a shorter params
        // throws ArrayIndexOutOfBoundsException. Examples below take each param from 0 to the
        // first value getEffectBean sets for the id, and call its second value the preset.
        c0 filter;
        switch (effect) {
            case R.string.filter_b_w: {
                filter = new u0();
                break;
            }
            case R.string.filter_sketch: {
                filter = new n1();
                break;
            }
            case R.string.filter_toon_hard: {
                filter = new o1();
                break;
            }
            case R.string.filter_cga: {
                filter = new i_2();
                break;
            }
            case R.string.filter_laplacian: {
                filter = new p0();
                break;
            }
            case R.string.filter_directional_sobel: {
                filter = new v();
                break;
            }
            case R.string.filter_bilateral_blur: {
                // Divided by 10: 0 to 80 gives 0 to 8.
                filter = new e_2((float) params[0] / 10.0f);
                break;
            }
            case R.string.filter_gaussian_blur: {
                filter = new f0((float) params[0] / 10.0f);
                break;
            }
            case R.string.filter_box_blur: {
                filter = new f_2((float) params[0] / 10.0f);
                break;
            }
            case R.string.filter_brightness: {
                // 0 to 100 maps to -1 to 1. 50 gives 0, and preset 30 gives -0.4.
                filter = new g_2((params[0] * 1.0f / 50) - 1.0f);
                break;
            }
            case R.string.filter_contrast: {
                // The +1 keeps the value above 0: 0 to 30 gives 0.1 to 3.1, and preset 15 gives
                // 1.6.
                filter = new q((1.0f * (float) params[0] + 1) * 1.0f / 10.0f);
                break;
            }
            case R.string.filter_exposure: {
                // 0 to 40 maps to -2 to 6, and preset 20 gives 2.
                filter = new a0((40.0f + 1.0f * (float) params[0]) * 1.0f / 5.0f - 10.0f);
                break;
            }
            case R.string.filter_rgb_dilation: {
                // The +1 keeps the size at least 1: 0 to 3 gives 1 to 4.
                filter = new g1(params[0] + 1);
                break;
            }
            case R.string.filter_dilation: {
                filter = new u(params[0] + 1);
                break;
            }
            case R.string.filter_emboss: {
                filter = new y(params[0] / 100.0f);
                break;
            }
            case R.string.filter_hue: {
                // Tenths: 0 to 3600 gives 0 to 360, and preset 1800 gives 180.
                filter = new n0(params[0] * 1.0f / 10);
                break;
            }
            case R.string.filter_kuwahara: {
                // Passed as is: 0 to 10, preset 3.
                filter = new o0(params[0]);
                break;
            }
            case R.string.filter_posterize: {
                // 0 to 10 gives 1 to 11, and preset 9 gives 10.
                filter = new f1(params[0] + 1);
                break;
            }
            case R.string.filter_saturation: {
                // 0 to 20 gives 0 to 2, and preset 10 gives 1.
                filter = new j1(params[0] * 1.0f / 10);
                break;
            }
            case R.string.filter_sharpen: {
                // 0 to 400 maps to -4 to 4, and preset 400 gives 4.
                filter = new m1((float) params[0] / 50.0f - 4.0f);
                break;
            }
            case R.string.filter_sketch_hard: {
                filter = new q1(params[0] * 1.0f / 100);
                break;
            }
            case R.string.filter_solarize: {
                filter = new s1(params[0] / 100.0f);
                break;
            }
            case R.string.filter_spot: {
                // Last argument: 0 to 70 gives 0.3 to 1.0, and preset 35 gives 0.65.
                filter = new f2(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, (30.0f + (float) params[0]) * 1.0f / 100.0f);
                break;
            }
            case R.string.filter_sobel: {
                filter = new p1();
                ((p1) filter).I(params[0] + 1);
                break;
            }
            case R.string.filter_threshold_edge: {
                filter = new x1();
                ((x1) filter).I(params[0] + 1);
                ((x1) filter).J(params[1] / 100.0f);
                break;
            }
            case R.string.filter_toon: {
                // First: (p + 1) / 100, so 0 to 99 gives 0.01 to 1.0. Second: params[1] + 1, so 0
                // to 20 gives 1 to 21.
                filter = new z1((1.0f * (float) params[0] + 1) * 1.0f / 100, params[1] + 1.0f);
                break;
            }
            case R.string.filter_halftone: {
                // 0 to 100 gives 0 to 0.1, and preset 15 gives 0.015.
                filter = new i0((float) params[0] / 1000f);
                break;
            }
            case R.string.filter_cross_hatch: {
                // First: 0 to 70 gives 0.03 to 0.1. Second: 0 to 30 gives 0.001 to 0.031.
                filter = new r((30.0f + (float) params[0]) * 1.0f / 1000f, (1.0f + (float) params[1]) * 1.0f / 1000f);
                break;
            }
            case R.string.filter_haze: {
                // Both use (p / 50 - 3) / 10: 0 to 300 gives -0.3 to 0.3, and preset 150 gives 0.
                filter = new k0(((float) params[0] / 50.0f - 3.0f) / 10, ((float) params[1] / 50.0f - 3.0f) / 10);
                break;
            }
            case R.string.filter_highlight: {
                filter = new l0(params[0] * 1.0f / 100.0f, params[1] * 1.0f / 100.0f);
                break;
            }
            case R.string.filter_swirl: {
                // params[0] / 100 gives 0 to 1. params[1] passes as is, 0 to 10.
                filter = new w1(params[0] / 100.0f, params[1], new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_pinch: {
                // Pinch and bulge share h_2 and differ only in the second argument. Here 0 to 50
                // gives -1 to 0, and preset 25 gives -0.5.
                filter = new h_2(params[0] / 100.0f, params[1] / 50.0f - 1.0f, new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_bulge: {
                // The +50 shifts the same 0 to 50 range to 0 to 1, and preset 25 gives 0.5.
                filter = new h_2(params[0] / 100.0f, (params[1] + 50) / 50.0f - 1.0f, new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_glass_sphere_refraction: {
                filter = new g0(new PointF(0.5f, 0.5f), params[0] / 100.0f, params[1] / 100.0f);
                break;
            }
            case R.string.filter_sphere_refraction: {
                filter = new u1(new PointF(0.5f, 0.5f), params[0] / 100.0f, params[1] / 100.0f);
                break;
            }
            case R.string.filter_pixel: {
                // D gets (5 + p) / 10: 0 to 495 gives 0.5 to 50, and preset 45 gives 5.
                filter = new e1();
                ((e1) filter).D((5.0f + params[0]) / 10.0f);
                break;
            }
            case R.string.filter_opacity: {
                // 0 to 100 gives 0 to 1, and preset 100 gives 1.
                filter = new c1(params[0] / 100.0f);
                break;
            }
            default: {
                filter = new c0();
                break;
            }
        }
        return filter;
    }


    /**
     * Maps a filter title id to a filter. Unknown ids return a new s0.
     */
    public static c0 getFilter(int typeId) throws IllegalAccessException, InstantiationException {
        d0 filterGroup = new d0();
        // Built on every call, so the nightvision, predator and vignette cases each get their own
        // instance.
        f2 vignetteFilter = new f2(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        switch (typeId) {
            case R.string.filter_linear: {
                return new h1(.75f, .75f, .75f);
            }
            case R.string.filter_amethyst: {
                // Same class as the hue effect in getEffects, where params give 0 to 360.
                return new n0(84.3f);
            }
            case R.string.filter_emerald: {
                return new n0(269.6f);
            }
            case R.string.filter_ruby: {
                return new n0(144.8f);
            }
            case R.string.filter_gold: {
                return new n0(197.0f);
            }
            case R.string.filter_rose: {
                return new n0(151.4f);
            }
            case R.string.filter_aqua: {
                return new n0(342.4f);
            }
            case R.string.filter_bronce: {
                return new n0(184.5f);
            }
            case R.string.filter_mono: {
                return new y0();
            }
            case R.string.filter_fade: {
                return new h2(7000.0f, 100.0f);
            }
            case R.string.filter_transfer: {
                return new h2(4000.0f, 0.0f);
            }
            case R.string.filter_process: {
                return new h2(4000.0f, -100.0f);
            }
            case R.string.filter_instant: {
                return new h2(4000.0f, -200.0f);
            }
            case R.string.filter_chrome: {
                return new h2(7000.0f, 0.0f);
            }
            case R.string.filter_nightvision: {
                d0 filterGroup1 = new d0();
                // vignetteFilter is added before the b0.
                filterGroup1.D(vignetteFilter);
                filterGroup1.D(new b0(0.0f, 0.0f, 0.0f, 0.0f, 0.7f, 0.0f));
                return filterGroup1;
            }
            case R.string.filter_predator: {
                d0 filterGroup1 = new d0();
                filterGroup1.D(vignetteFilter);
                filterGroup1.D(new b0(0.0f, 0.0f, 0.0f, 0.8f, 0.0f, 0.0f));
                return filterGroup1;
            }
            case R.string.filter_gamma: {
                return new e0(3.0f);
            }
            case R.string.filter_invert: {
                return new o();
            }
            case R.string.filter_sepia: {
                return new l1();
            }
            case R.string.filter_vibrance: {
                return new e2(1.0f);
            }
            case R.string.filter_vignette: {
                return vignetteFilter;
            }
        }
        return new s0();
    }

}
