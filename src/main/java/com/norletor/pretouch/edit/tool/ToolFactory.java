/*
 * Turns a ToolType constant into a new EditTool bound to the given root view, creating a fresh
 * instance on each call. A value outside 0 to 9 returns null, so callers must check the result.
 */
package com.norletor.pretouch.edit.tool;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.norletor.pretouch.blur.BrushBlurEditor;
import com.norletor.pretouch.blur.LassoBlurEditor;

public class ToolFactory {

    /**
     * SOURCE retention keeps the annotation out of the class file; it only marks the int parameter
     * of create for source checks such as lint.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolType {
        int ERASE = 0;
        int LASSO = 1;
        int RESTORE = 2;
        int CLONE = 3;
        int MOVE = 4;
        int WHITEN = 5;
        int FILTER = 6;
        int EFFECT = 7;
        int MOSAIC = 8;
        int BLUR = 9;
    }

    public static EditTool create(@ToolType int type, View root) {
        switch (type) {
            case ToolType.ERASE:
                // Erase and lasso are served by editors from the blur package, which must
                // therefore be EditTool subclasses to be returned here.
                return new BrushBlurEditor(root);
            case ToolType.LASSO:
                return new LassoBlurEditor(root);
            case ToolType.RESTORE:
                return new RestoreTool(root);
            case ToolType.CLONE://仿制
                return new CloneTool(root);
            case ToolType.MOVE:
                return new GestureTool(root);
            case ToolType.WHITEN:
                return new WhiteningTool(root);
            case ToolType.FILTER://滤镜
                return new FilterTool(root);
            case ToolType.EFFECT://特效
                return new EffectTool(root);
            case ToolType.MOSAIC:
                return new MosaicTool(root);
            // Shares MosaicTool's brush flow and only swaps the base filter.
            case ToolType.BLUR:
                return new  BlurTool(root);
            default:
                return null;
        }
    }
}
