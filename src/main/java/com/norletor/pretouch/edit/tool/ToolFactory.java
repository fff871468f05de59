package com.norletor.pretouch.edit.tool;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.norletor.pretouch.blur.BrushBlurEditor;
import com.norletor.pretouch.blur.TextBlurEditor;

/**
 * Builds a fresh tool bound to the given root view for each ToolType code.
 */
public class ToolFactory {

    /**
     * These are source-only int codes. Any value outside 0..9 makes create return null, so callers
     * must check the result.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
    }

    public static EditTool create(@ToolType int type, View root) {
        switch (type) {
            case ToolType.TYPE_0:
                return new BrushBlurEditor(root);
            case ToolType.TYPE_1:
                return new TextBlurEditor(root);
            case ToolType.TYPE_2:
                return new ContactSizeTool2(root);
            case ToolType.TYPE_3://仿制
                return new CloneTool(root);
            case ToolType.TYPE_4:
                return new GestureTool(root);
            case ToolType.TYPE_5:
                return new StrengthTool(root);
            case ToolType.TYPE_6://滤镜
                return new FilterTool(root);
            case ToolType.TYPE_7://特效
                return new EffectTool(root);
            case ToolType.TYPE_8:
                return new ContactSizeTool(root);
            // Shares ContactSizeTool's brush flow and only swaps the base filter.
            case ToolType.TYPE_9:
                return new  SharpenTool(root);
            default:
                return null;
        }
    }
}
