/*
 * Creates editor panels on demand, keeps one per type in a cache, and switches which one is on
 * screen. selectPanel hides the panel of the current type and passes it the incoming type, then
 * shows the chosen panel and passes it the outgoing type, so each panel can pick its slide
 * direction. Every panel gets the same context, root view and video view, so they share the
 * controls in that root view.
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.view.View;

import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.w.RatioVideoView;

import java.util.HashMap;

public class PanelManager {
    public @interface PanelType {
        int PANEL_ERASE = 0;
        int PANEL_CUTTING = 1;
        int PANEL_PLAY = 2;
        int PANEL_FILTER = 3;
        int PANEL_VOICE = 4;
        int PANEL_TIME = 5;
    }

    private BasePanel currentPanel;
    private HashMap<Integer, BasePanel> panelCache;
    Context context = null;
    View rootView = null;
    RatioVideoView videoView;
    /**
     * Stored by setSelectionEnabled. While a VoicePanel is current, it is overwritten with
     * checkSelectionAllowed's result, which is true in every case.
     */
    private boolean selectionEnabled = true;
    /**
     * Type of the panel last shown. It is -1 before the first selection and after an unknown type.
     */
    private int currentType = -1;

    public PanelManager(Context context, View rootView, RatioVideoView videoView) {
        this.context = context;
        this.rootView = rootView;
        this.videoView = videoView;
        panelCache = new HashMap<Integer, BasePanel>();
    }


    public BasePanel selectPanel(@PanelType int index) {
        // Selecting the type that is already current only returns the cached panel. It is not
        // shown again, even after exitCurrentPanel hid it.
        if(currentType == index){
            currentPanel = panelCache.get(index);
            return currentPanel;
        }
        if(currentType!=-1) {
            // For example, going from PANEL_VOICE to PANEL_TIME calls hideIndexed(5) on the
            // VoicePanel. This also runs for an unknown type.
            panelCache.get(currentType).hideIndexed(index);
        }
        if (panelCache.containsKey(index)) {
            currentPanel = panelCache.get(index);
        } else {
            switch (index) {
                case PanelType.PANEL_ERASE:
                    currentPanel = new ErasePanel(context, rootView, videoView);
                    break;
                case PanelType.PANEL_CUTTING:
                    currentPanel = new CropPanel(context, rootView, videoView);
                    break;
                case PanelType.PANEL_PLAY:
                    // no panel is built for this type; the current one is cached under it
                    break;
                case PanelType.PANEL_FILTER:
                    currentPanel = new FilterPanel(context, rootView, videoView);
                    break;
                case PanelType.PANEL_VOICE:
                    currentPanel = new VoicePanel(context, rootView, videoView);
                    break;
                case PanelType.PANEL_TIME:
                    currentPanel = new TimePanel(context,rootView, videoView);
                    break;
                default:
                    // The previous panel is already hidden here, so resetting to -1 stops the next
                    // selection from hiding it a second time.
                    currentType = -1;
                    return null;
            }
            panelCache.put(index, currentPanel);
        }
        // Null here when PANEL_PLAY is the first type selected.
        if (currentPanel == null)
            return null;
        if (currentPanel instanceof VoicePanel) {
            selectionEnabled = ((VoicePanel) currentPanel).checkSelectionAllowed(selectionEnabled);
        }
        // currentType still holds the outgoing type at this point and changes only below. With no
        // earlier panel, the new one receives -1.
        currentPanel.showIndexed(currentType);
        AnalyticsHelper.logInfo(this.getClass().getName(),"---------->type:"+index +"  previous"+currentType);
        currentType = index;
        return currentPanel;
    }


    public void exitCurrentPanel() {
        if (currentPanel != null)
            currentPanel.hide();
    }

    public PanelManager setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        if (currentPanel instanceof VoicePanel) {
            this.selectionEnabled = ((VoicePanel) currentPanel).checkSelectionAllowed(selectionEnabled);
        }
        return this;
    }

    public void registerPanel(@PanelType int type, BasePanel basePanel) {
        // A panel registered here is used by selectPanel instead of building one, and it replaces
        // any panel already cached for that type.
        panelCache.put(type, basePanel);
    }
}
