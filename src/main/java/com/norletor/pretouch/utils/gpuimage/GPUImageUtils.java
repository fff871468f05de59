/*
 * Builds GPUImage filters and the bean lists that describe them, keyed by string resource ids.
 * getEffectList wraps each effect id from an array resource in a bean through getEffectBean, which
 * records per id the seek-bar visibility, maximum and preset. getEffects later turns the raw
 * integers for the same id into a filter through a fixed formula per case, so the two switches
 * must list the same ids. Colour filters come from getFilterList, read from two index-aligned
 * arrays, and getFilter maps a title id to a filter with fixed settings. createBlendFilter builds
 * a two-input filter whose second image is a decoded drawable.
 */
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

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class GPUImageUtils {

    /**
     * filterClass needs an accessible no-arg constructor and must be a GPUImageTwoInputFilter. Otherwise newInstance
     * throws or the cast fails.
     */
    public static GPUImageTwoInputFilter createBlendFilter(Class<?> filterClass, int bitmapId) throws IllegalAccessException, InstantiationException {
        // newInstance runs the no-arg constructor, so every call returns a fresh filter.
        GPUImageTwoInputFilter blendFilter = (GPUImageTwoInputFilter) filterClass.newInstance();
        // Decodes the drawable anew on each call through the application context, so callers need
        // no Context; the bitmap becomes the filter's second input.
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getAppContext().getResources(), bitmapId);
        blendFilter.setBitmap(bitmap);
        return blendFilter;
    }


    /**
     * Builds one bean per entry of the effects_label array, each with the effect_none icon; the
     * seek-bar setup comes from getEffectBean, keyed by the entry's string id.
     */
    public static List<FilterBean> getEffectList() {
        List<FilterBean> list = new ArrayList<>();
        TypedArray effectsArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.effects_label);
        // Only the length is used, as the number of entries to read from effectsArray.
        int[] effectLength = BaseApp.getAppContext().getResources().getIntArray(R.array.effects_label);
        for (int i = 0; i < effectLength.length; i++) {
            // An entry that is not a resource reference falls back to filter_none, which matches
            // no case in getEffectBean and so gets no seek bars.
            list.add(getEffectBean(effectsArray.getResourceId(i, R.string.filter_none), R.drawable.effect_none));
        }
        return list;
    }


    /**
     * Pairs each title in filter_title with the entry at the same index in filter_lookup, so both
     * arrays must stay in the same order.
     */
    public static List<FilterBean> getFilterList() {
        List<FilterBean> mDataSource = new ArrayList<>();
        TypedArray mFilterNameArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.filter_title);
        TypedArray mFilterLookupArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.filter_lookup);
        // Only the length is used, as the entry count for both typed arrays.
        int[] filterTitles = BaseApp.getAppContext().getResources().getIntArray(R.array.filter_title);
        for (int i = 0; i < filterTitles.length; i++) {
            FilterBean info;
            // Index 0 gets only its title; setFilterType and setLookup are not called for it.
            if (i == 0) {
                info = new FilterBean(mFilterNameArray.getResourceId(i, R.string.filter_linear));
            } else {
                info = new FilterBean(mFilterNameArray.getResourceId(i, R.string.filter_linear));
                // A lookup entry that is not a resource reference yields 0.
                int lookupId = mFilterLookupArray.getResourceId(i, 0);
                info.setFilterType(lookupId);
                // The lookup flag is true exactly when the stored type is a nonzero resource id,
                // so entries without a lookup resource are marked false.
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
        // Each case here has a matching case in getEffects for the same id. The first value given
        // to setSeekBarMaxProgressX or XY is a seek bar's maximum and the second its preset, and
        // getEffects maps that raw range onto the filter's value.
        FilterBean effectBean = new FilterBean(effectId);
        effectBean.setIconResId(resId);
        switch (effectId) {
            // The six effects below have no tunable value: they show no seek bar, and getEffects
            // reads no params for them.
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
                // Preset 80 reaches getEffects as 80 / 10 = 8.0, and the range 0 to 80 gives 0 to
                // 8.
                effectBean.setSeekBarMaxProgressX(80, 80);
                break;
            }
            case R.string.filter_gaussian_blur: {
                effectBean.setShowSeekBarXY(true, false);
                // The range 0 to 100 becomes 0 to 10 after the division by 10 in getEffects;
                // preset 10 gives 1.0, and the box blur below uses the same numbers.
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
                // getEffects maps 0 to 100 onto -1 to 1 through p / 50 - 1, so preset 30 gives
                // -0.4 and 50 gives 0.
                effectBean.setSeekBarMaxProgressX(100, 30);
                break;
            }
            case R.string.filter_contrast: {
                effectBean.setShowSeekBarXY(true, false);
                // (p + 1) / 10 turns 0 to 30 into 0.1 to 3.1; preset 15 gives 1.6.
                effectBean.setSeekBarMaxProgressX(30, 15);
                break;
            }
            case R.string.filter_exposure: {
                effectBean.setShowSeekBarXY(true, false);
                // (40 + p) / 5 - 10 turns 0 to 40 into -2 to 6; preset 20 gives 2.
                effectBean.setSeekBarMaxProgressX(40, 20);
                break;
            }
            case R.string.filter_rgb_dilation: {
                effectBean.setShowSeekBarXY(true, false);
                // getEffects adds 1, so the radius runs from 1 to 4 and preset 0 gives 1; the
                // plain dilation below uses the same range.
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

                // p / 100 gives 0 to 4, with preset 100 at 1.0.
                effectBean.setSeekBarMaxProgressX(400, 100);
                break;
            }
            case R.string.filter_hue: {
                effectBean.setShowSeekBarXY(true, false);

                // Counted in tenths of a degree: p / 10 gives 0 to 360, and preset 1800 gives 180.
                effectBean.setSeekBarMaxProgressX(3600, 1800);
                break;
            }
            case R.string.filter_kuwahara: {
                effectBean.setShowSeekBarXY(true, false);

                // Passed to the filter unscaled, so the preset radius is 3.
                effectBean.setSeekBarMaxProgressX(10, 3);
                break;
            }
            case R.string.filter_posterize: {
                effectBean.setShowSeekBarXY(true, false);

                // getEffects adds 1, giving 1 to 11 levels; preset 9 gives 10.
                effectBean.setSeekBarMaxProgressX(10, 9);
                break;
            }
            case R.string.filter_saturation: {
                effectBean.setShowSeekBarXY(true, false);

                // p / 10 gives 0 to 2, with preset 10 at 1.0.
                effectBean.setSeekBarMaxProgressX(20, 10);
                break;
            }
            case R.string.filter_sharpen: {
                effectBean.setShowSeekBarXY(true, false);

                // p / 50 - 4 spans -4 to 4, and the preset sits at the maximum, giving 4.
                effectBean.setSeekBarMaxProgressX(400, 400);
                break;
            }
            case R.string.filter_sketch_hard: {
                effectBean.setShowSeekBarXY(true, false);

                // p / 100 gives 0 to 1; preset 90 gives 0.9.
                effectBean.setSeekBarMaxProgressX(100, 90);
                break;
            }
            case R.string.filter_solarize: {
                effectBean.setShowSeekBarXY(true, false);

                // p / 100 gives 0 to 1, with preset 50 at 0.5.
                effectBean.setSeekBarMaxProgressX(100, 50);
                break;
            }
            case R.string.filter_spot: {
                effectBean.setShowSeekBarXY(true, false);

                // (30 + p) / 100 keeps the vignette's last argument between 0.3 and 1.0; preset 35
                // gives 0.65.
                effectBean.setSeekBarMaxProgressX(70, 35);
                break;
            }
            case R.string.filter_sobel: {
                effectBean.setShowSeekBarXY(true, false);

                // getEffects adds 1 to form the line size, so 0 to 30 gives 1 to 31 and preset 1
                // gives 2.
                effectBean.setSeekBarMaxProgressX(30, 1);
                break;
            }
            case R.string.filter_threshold_edge: {
                effectBean.setShowSeekBarXY(true, true);

                // X feeds the line size as for Sobel, with preset 1 giving 2; Y becomes the
                // threshold p / 100, with preset 90 giving 0.9. Both params must be passed.
                effectBean.setSeekBarMaxProgressXY(30, 1, 100, 90);
                break;
            }
            case R.string.filter_toon: {
                effectBean.setShowSeekBarXY(true, true);

                // X gives (p + 1) / 100, from 0.01 to 1.0, with preset 20 at 0.21; Y gives p + 1,
                // from 1 to 21, with preset 10 at 11.
                effectBean.setSeekBarMaxProgressXY(99, 20, 20, 10);
                break;
            }
            case R.string.filter_halftone: {
                effectBean.setShowSeekBarXY(true, false);

                // p / 1000 keeps the value between 0 and 0.1; preset 15 gives 0.015.
                effectBean.setSeekBarMaxProgressX(100, 15);
                break;
            }
            case R.string.filter_cross_hatch: {
                effectBean.setShowSeekBarXY(true, true);

                // X maps to (30 + p) / 1000, from 0.03 to 0.1, with preset 0 at 0.03; Y maps to (1
                // + p) / 1000, from 0.001 to 0.031, with preset 3 at 0.004.
                effectBean.setSeekBarMaxProgressXY(70, 0, 30, 3);
                break;
            }
            case R.string.filter_haze: {
                effectBean.setShowSeekBarXY(true, true);

                // Both bars use (p / 50 - 3) / 10, spanning -0.3 to 0.3, so both presets of 150
                // land on 0.
                effectBean.setSeekBarMaxProgressXY(300, 150, 300, 150);
                break;
            }
            case R.string.filter_highlight: {
                effectBean.setShowSeekBarXY(true, true);

                // Both bars divide by 100, so presets 100 and 0 give 1.0 and 0.0.
                effectBean.setSeekBarMaxProgressXY(100, 100, 100, 0);
                break;
            }
            case R.string.filter_swirl: {
                effectBean.setShowSeekBarXY(true, true);

                // X gives p / 100, with preset 50 at 0.5; Y is passed unscaled, from 0 to 10, with
                // preset 1.
                effectBean.setSeekBarMaxProgressXY(100, 50, 10, 1);
                break;
            }
            case R.string.filter_pinch: {
                effectBean.setShowSeekBarXY(true, true);

                // X gives the radius p / 100, with preset 25 at 0.25.
                effectBean.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            }
            case R.string.filter_bulge: {
                effectBean.setShowSeekBarXY(true, true);

                // Same ranges as pinch, but getEffects shifts Y by 50, so 0 to 50 gives 0 to 1 and
                // preset 25 gives 0.5.
                effectBean.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            }
            case R.string.filter_glass_sphere_refraction: {
                effectBean.setShowSeekBarXY(true, true);

                // Both values are divided by 100, so the presets give 0.25 and 0.71; sphere
                // refraction below uses the same numbers.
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

                // p / 100, with the preset at the top of the range, giving 1.0.
                effectBean.setSeekBarMaxProgressX(100, 100);
                break;
            }
            default: {
                // Any other id, filter_none included, shows no seek bars.
                effectBean.setShowSeekBarXY(false, false);
                break;
            }
        }
        return effectBean;
    }


    /**
     * 效果选项
     */
    public static GPUImageFilter getEffects(int effect, int... params) {
        // Expects params in the raw seek-bar units set by getEffectBean, with the first value for
        // X and the second for Y. A case that reads params[1] needs two values and any case with a
        // seek bar needs at least one, or indexing throws ArrayIndexOutOfBoundsException.
        GPUImageFilter filter;
        switch (effect) {
            // The six cases from here build filters with fixed settings and read no params.
            case R.string.filter_b_w: {
                filter = new GPUImageLuminanceFilter();
                break;
            }
            case R.string.filter_sketch: {
                filter = new GPUImageSketchFilter();
                break;
            }
            case R.string.filter_toon_hard: {
                filter = new GPUImageSmoothToonFilter();
                break;
            }
            case R.string.filter_cga: {
                filter = new GPUImageCGAColorspaceFilter();
                break;
            }
            case R.string.filter_laplacian: {
                filter = new GPUImageLaplacianFilter();
                break;
            }
            case R.string.filter_directional_sobel: {
                filter = new GPUImageDirectionalSobelEdgeDetectionFilter();
                break;
            }
            case R.string.filter_bilateral_blur: {
                // The float literal makes the division keep tenths: slider 75 gives 7.5, not 7.
                filter = new GPUImageBilateralBlurFilter(params[0] / 10.0f);
                break;
            }
            case R.string.filter_gaussian_blur: {
                filter = new GPUImageGaussianBlurFilter(params[0] / 10.0f);
                break;
            }
            case R.string.filter_box_blur: {
                filter = new GPUImageBoxBlurFilter(params[0] / 10.0f);
                break;
            }
            case R.string.filter_brightness: {
                // The 1.0f factor forces float division; with plain ints, p / 50 over 0 to 100
                // would give only -1, 0 or 1.
                filter = new GPUImageBrightnessFilter((params[0] * 1.0f / 50) - 1.0f);
                break;
            }
            case R.string.filter_contrast: {
                filter = new GPUImageContrastFilter((1.0f * params[0] + 1) * 1.0f / 10.0f);
                break;
            }
            case R.string.filter_exposure: {
                filter = new GPUImageExposureFilter((40.0f + 1.0f * params[0]) * 1.0f / 5.0f - 10.0f);
                break;
            }
            case R.string.filter_rgb_dilation: {
                // Adding 1 keeps the radius at least 1 even when the slider is at 0.
                filter = new GPUImageRGBDilationFilter(params[0] + 1);
                break;
            }
            case R.string.filter_dilation: {
                filter = new GPUImageDilationFilter(params[0] + 1);
                break;
            }
            case R.string.filter_emboss: {
                filter = new GPUImageEmbossFilter(params[0] / 100.0f);
                break;
            }
            case R.string.filter_hue: {
                filter = new GPUImageHueFilter(params[0] * 1.0f / 10);
                break;
            }
            case R.string.filter_kuwahara: {
                // Passed through unscaled, so slider 0 gives radius 0.
                filter = new GPUImageKuwaharaFilter(params[0]);
                break;
            }
            case R.string.filter_posterize: {
                // Adding 1 keeps at least one colour level when the slider is at 0.
                filter = new GPUImagePosterizeFilter(params[0] + 1);
                break;
            }
            case R.string.filter_saturation: {
                filter = new GPUImageSaturationFilter(params[0] * 1.0f / 10);
                break;
            }
            case R.string.filter_sharpen: {
                filter = new GPUImageSharpenFilter(params[0] / 50.0f - 4.0f);
                break;
            }
            case R.string.filter_sketch_hard: {
                filter = new GPUImageSobelThresholdFilter(params[0] * 1.0f / 100);
                break;
            }
            case R.string.filter_solarize: {
                filter = new GPUImageSolarizeFilter(params[0] / 100.0f);
                break;
            }
            case R.string.filter_spot: {
                // Centre fixed at the middle, colour black and the third argument at 0.3; only the
                // last argument follows the slider.
                filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, (30.0f + params[0]) * 1.0f / 100.0f);
                break;
            }
            case R.string.filter_sobel: {
                filter = new GPUImageSobelEdgeDetectionFilter();
                ((GPUImageSobelEdgeDetectionFilter) filter).setLineSize(params[0] + 1);
                break;
            }
            case R.string.filter_threshold_edge: {
                filter = new GPUImageThresholdEdgeDetectionFilter();
                ((GPUImageThresholdEdgeDetectionFilter) filter).setLineSize(params[0] + 1);
                ((GPUImageThresholdEdgeDetectionFilter) filter).setThreshold(params[1] / 100.0f);
                break;
            }
            case R.string.filter_toon: {
                filter = new GPUImageToonFilter((1.0f * params[0] + 1) * 1.0f / 100, params[1] + 1.0f);
                break;
            }
            case R.string.filter_halftone: {
                filter = new GPUImageHalftoneFilter(params[0] / 1000f);
                break;
            }
            case R.string.filter_cross_hatch: {
                filter = new GPUImageCrosshatchFilter((30.0f + params[0]) * 1.0f / 1000f, (1.0f + params[1]) * 1.0f / 1000f);
                break;
            }
            case R.string.filter_haze: {
                filter = new GPUImageHazeFilter((params[0] / 50.0f - 3.0f) / 10, (params[1] / 50.0f - 3.0f) / 10);
                break;
            }
            case R.string.filter_highlight: {
                filter = new GPUImageHighlightShadowFilter(params[0] * 1.0f / 100.0f, params[1] * 1.0f / 100.0f);
                break;
            }
            case R.string.filter_swirl: {
                // The Y value goes through unscaled as the second argument, and the centre stays
                // at the middle.
                filter = new GPUImageSwirlFilter(params[0] / 100.0f, params[1], new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_pinch: {
                // Pinch and bulge share GPUImageBulgeDistortionFilter and differ only in the second argument. Here 0 to 50
                // gives -1 to 0, and preset 25 gives -0.5.
                filter = new GPUImageBulgeDistortionFilter(params[0] / 100.0f, params[1] / 50.0f - 1.0f, new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_bulge: {
                // Adding 50 before the shared formula moves the 0 to 50 range from pinch's -1 to 0
                // up to 0 to 1, so the two effects take values of opposite sign.
                filter = new GPUImageBulgeDistortionFilter(params[0] / 100.0f, (params[1] + 50) / 50.0f - 1.0f, new PointF(0.5f, 0.5f));
                break;
            }
            case R.string.filter_glass_sphere_refraction: {
                // The centre is fixed at the middle, and both slider values are divided by 100
                // into 0 to 1.
                filter = new GPUImageGlassSphereFilter(new PointF(0.5f, 0.5f), params[0] / 100.0f, params[1] / 100.0f);
                break;
            }
            case R.string.filter_sphere_refraction: {
                filter = new GPUImageSphereRefractionFilter(new PointF(0.5f, 0.5f), params[0] / 100.0f, params[1] / 100.0f);
                break;
            }
            case R.string.filter_pixel: {
                // The pixel size gets (5 + p) / 10: 0 to 495 gives 0.5 to 50, and preset 45 gives 5.
                filter = new GPUImagePixelationFilter();
                ((GPUImagePixelationFilter) filter).setPixel((5.0f + params[0]) / 10.0f);
                break;
            }
            case R.string.filter_opacity: {
                filter = new GPUImageOpacityFilter(params[0] / 100.0f);
                break;
            }
            default: {
                // Unknown ids get a plain GPUImageFilter, which passes the image through
                // unchanged.
                filter = new GPUImageFilter();
                break;
            }
        }
        return filter;
    }


    /**
     * Maps a filter title id to a filter. Unknown ids return a new GPUImageLinearBurnBlendFilter.
     */
    public static GPUImageFilter getFilter(int typeId) throws IllegalAccessException, InstantiationException {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        // Each call builds its own vignette, used alone for filter_vignette and as the first step
        // of both false-colour groups, so groups from separate calls never share this instance.
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        switch (typeId) {
            case R.string.filter_linear: {
                // Scales red, green and blue each by 0.75.
                return new GPUImageRGBFilter(.75f, .75f, .75f);
            }
            case R.string.filter_amethyst: {
                // The seven colour presets from here are each one GPUImageHueFilter, differing
                // only in the fixed hue value.
                return new GPUImageHueFilter(84.3f);
            }
            case R.string.filter_emerald: {
                return new GPUImageHueFilter(269.6f);
            }
            case R.string.filter_ruby: {
                return new GPUImageHueFilter(144.8f);
            }
            case R.string.filter_gold: {
                return new GPUImageHueFilter(197.0f);
            }
            case R.string.filter_rose: {
                return new GPUImageHueFilter(151.4f);
            }
            case R.string.filter_aqua: {
                return new GPUImageHueFilter(342.4f);
            }
            case R.string.filter_bronce: {
                return new GPUImageHueFilter(184.5f);
            }
            case R.string.filter_mono: {
                return new GPUImageMonochromeFilter();
            }
            case R.string.filter_fade: {
                // White-balance presets: fade and chrome use 7000 and the other three 4000, each
                // with its own second value.
                return new GPUImageWhiteBalanceFilter(7000.0f, 100.0f);
            }
            case R.string.filter_transfer: {
                return new GPUImageWhiteBalanceFilter(4000.0f, 0.0f);
            }
            case R.string.filter_process: {
                return new GPUImageWhiteBalanceFilter(4000.0f, -100.0f);
            }
            case R.string.filter_instant: {
                return new GPUImageWhiteBalanceFilter(4000.0f, -200.0f);
            }
            case R.string.filter_chrome: {
                return new GPUImageWhiteBalanceFilter(7000.0f, 0.0f);
            }
            case R.string.filter_nightvision: {
                GPUImageFilterGroup filterGroup1 = new GPUImageFilterGroup();
                // vignetteFilter is added before the GPUImageFalseColorFilter.
                filterGroup1.addFilter(vignetteFilter);
                // The first colour is black here and for predator; the second colour is green 0.7
                // here and red 0.8 for predator.
                filterGroup1.addFilter(new GPUImageFalseColorFilter(0.0f, 0.0f, 0.0f, 0.0f, 0.7f, 0.0f));
                return filterGroup1;
            }
            case R.string.filter_predator: {
                GPUImageFilterGroup filterGroup1 = new GPUImageFilterGroup();
                filterGroup1.addFilter(vignetteFilter);
                filterGroup1.addFilter(new GPUImageFalseColorFilter(0.0f, 0.0f, 0.0f, 0.8f, 0.0f, 0.0f));
                return filterGroup1;
            }
            case R.string.filter_gamma: {
                return new GPUImageGammaFilter(3.0f);
            }
            case R.string.filter_invert: {
                return new GPUImageColorInvertFilter();
            }
            case R.string.filter_sepia: {
                return new GPUImageSepiaToneFilter();
            }
            case R.string.filter_vibrance: {
                return new GPUImageVibranceFilter(1.0f);
            }
            case R.string.filter_vignette: {
                // Returns the same vignette the groups use: centred at 0.5, black, from 0.3 to
                // 0.75.
                return vignetteFilter;
            }
        }
        return new GPUImageLinearBurnBlendFilter();
    }

}
