package app.update;

import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.m1.UpdateAppModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    /** The version check asks the server: its latest version is this one, so no update. */
    @Test
    public void versionCheckAsksTheServer() throws Exception {
        Object[] answer = new Object[2];
        UpdateUtils.checkUpdate((needUpdate, data) -> {
            answer[0] = needUpdate;
            answer[1] = data;
            return Unit.INSTANCE;
        });
        waitFor(() -> answer[0] != null);
        assertFalse((Boolean) answer[0]);
        assertEquals("8", ((UpdateAppModel.DataBean) answer[1]).lastVersion);
    }
}
