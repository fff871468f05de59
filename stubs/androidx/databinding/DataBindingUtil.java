/*
 * Replacement for data binding's runtime (androidx.databinding:databinding-runtime, not served):
 * finds the binding of an inflated layout through the app's generated mapper
 * (<app package>.DataBinderMapperImpl) and the mappers it depends on.
 */
package androidx.databinding;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    private static DataBindingComponent defaultComponent;
    private static List<DataBinderMapper> mappers;

    /**
     * Always null here, since this stub has no setDefaultComponent, unlike the library's
     * DataBindingUtil.
     */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers(root.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (mappers == null) {
            List<DataBinderMapper> found = new ArrayList<>();
            try {
                add(found, (DataBinderMapper) Class.forName(context.getPackageName() + ".DataBinderMapperImpl").newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper for " + context.getPackageName(), e);
            }
            mappers = found;
        }
        return mappers;
    }

    private static void add(List<DataBinderMapper> found, DataBinderMapper mapper) {
        for (DataBinderMapper known : found) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        found.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(found, dependency);
        }
    }
}
