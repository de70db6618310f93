/*
 * Covers the user center screens on Robolectric against a stub backend: the profile view, the
 * customer-info form with its avatar picker, the round avatar view, and the contacts list and
 * form. Before each test, singletons are reset and a logged-in user 42 is saved through
 * UserService. Profile and form tests read that user back from the screens. Form tests check both
 * the rejecting toast, which sends nothing, and the posted parameters plus the stored result.
 */
package com.torlelio.customermobile.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowNamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.UpdateCustomerInfoActivity_;
import com.torlelio.customermobile.activity.usercenter.UserCenterActivity_;
import com.torlelio.customermobile.custom.view.CircleImageView;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import backend.BackendStub;

import java.beans.PropertyChangeSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User center: the profile, updating the customer info, and the contacts (patients) list and form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest {

    /**
     * One stub backend for the whole class. Tests add answers for the paths they post to.
     */
    private static BackendStub backend;
    private UserService users;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void logIn() throws Exception {
        BackendTestSupport.resetSingletons();
        users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        User user = new User();
        // The setters below run only after a PropertyChangeSupport is attached to the user.
        user.setChangeSupport(new PropertyChangeSupport(user));
        user.setId(42);
        user.setName("Zhang");
        // Gender 1 is what the screens show as male and what makes the male check selected. The
        // form later sends 0 after female is picked.
        user.setGender(1);
        user.setAge(30);
        users.saveUser(user);
        // A saved token plus the login flag are what make the screens treat the user as logged in,
        // so the logged-out layout stays hidden.
        users.saveToken("tk42");
        users.setIsLogin(true);
    }

    @Test
    public void userCenterShowsTheLoggedInProfile() throws Exception {
        Activity a = Robolectric.buildActivity(UserCenterActivity_.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.layoutUnlogin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutContentView).getVisibility());
        assertEquals("Zhang", text(a, R.id.tvName));
        assertEquals(a.getString(R.string.text_gender_male), text(a, R.id.tvGender));
        // The age is shown as the number followed by the age-unit string resource.
        assertEquals("30" + a.getString(R.string.text_age_unit), text(a, R.id.tvAge));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Zhang|") && drawn.contains("30" + a.getString(R.string.text_age_unit) + "|"));
        // drawn() is applied to two entry layouts, not only their visibility, so being pushed off
        // the 640dp screen would also fail the test.
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.layout_my_order_view)) && BackendTestSupport.drawn(a.findViewById(R.id.layout_settings_view)));
    }

    @Test
    public void updateCustomerInfoChecksNamePostsTheFormAndKeepsTheUser() throws Exception {
        backend.answer("POST /customer?m=updateCustomerInfo", "{\"success\":true}");
        final Activity a = Robolectric.buildActivity(UpdateCustomerInfoActivity_.class).setup().get();
        EditText name = (EditText) a.findViewById(R.id.etName);
        assertEquals("Zhang", name.getText().toString());
        assertEquals("30", text(a, R.id.etAge));
        assertTrue(a.findViewById(R.id.imgMaleCheck).isSelected());
        for (int id : new int[] {R.id.etName, R.id.etAge, R.id.imgMaleCheck, R.id.imgFemaleCheck, R.id.tvConfirm}) {
            assertTrue(BackendTestSupport.drawn(a.findViewById(id)));
        }

        // A name of spaces only counts as empty, which gives the invalid-name toast.
        name.setText("  ");
        // The request count is taken before the click, so the equality below proves that the
        // rejected form sent nothing.
        int sent = backend.requests().size();
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals(a.getString(R.string.tip_edit_name_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests().size());

        name.setText("Zhang Wei");
        ((EditText) a.findViewById(R.id.etAge)).setText("31");
        a.findViewById(R.id.imgFemaleCheck).performClick();
        a.findViewById(R.id.tvConfirm).performClick();
        // The post completes asynchronously, and the activity finishes only after success, so the
        // test polls.
        assertTrue(BackendTestSupport.loopUntil(a::isFinishing));
        BackendStub.Request r = backend.lastRequest("POST /customer?m=updateCustomerInfo");
        assertEquals("Zhang Wei", r.param("name"));
        // Picking female sends gender "0", while the user started as 1.
        assertEquals("0", r.param("gender"));
        assertEquals("31", r.param("age"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        // The saved user is read again, so the new name, age and gender must have been stored
        // locally, not only posted.
        assertEquals("Zhang Wei", users.findUser().getName());
        assertEquals(31, users.findUser().getAge());
        assertEquals(0, users.findUser().getGender());
    }

    @Test
    public void choosingGalleryOrCameraForTheAvatarAsksForTheMissingPermission() throws Exception {
        Activity a = Robolectric.buildActivity(UpdateCustomerInfoActivity_.class).setup().get();
        a.findViewById(R.id.layoutAvatar).performClick();
        // The dialog's top row picks the gallery, which needs storage write permission, the only
        // permission requested here.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTop).performClick();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Shadows.shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // With storage already granted, the bottom (camera) row must ask for CAMERA alone.
        Shadows.shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.layoutAvatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutBottom).performClick();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                Shadows.shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theAvatarGalleryLetsOnePhotoBePicked() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(UpdateCustomerInfoActivity_.class).setup().get();
        a.findViewById(R.id.layoutAvatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTop).performClick();
        // The gallery is opened for a result, so the picked photo comes back to this activity.
        Intent picker = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A maximum of 1 limits the picker to a single photo for the avatar.
        assertEquals(1, picker.getIntExtra("key_max", 0));
    }

    /**
     * Native graphics mode makes the canvas really rasterize, so individual pixels can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCircleAvatarShowsItsBitmapInsideTheCircleOnly() {
        CircleImageView avatar = new CircleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // Lays the view out as 100x100, so the circle has centre (50, 50) and radius 50.
        avatar.layout(0, 0, 100, 100);
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        avatar.setImageBitmap(photo);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(shown));
        // The 10x10 red bitmap is scaled up to cover the view, so the centre pixel is red.
        assertEquals(Color.RED, shown.getPixel(50, 50));
        // (3, 3) is about 66 pixels from the centre, outside the radius of 50, so it must stay
        // unpainted.
        assertEquals(Color.TRANSPARENT, shown.getPixel(3, 3));
    }

    @Test
    public void aCircleAvatarAlreadyDrawnRedrawsForANewBitmap() {
        CircleImageView avatar = new CircleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        avatar.layout(0, 0, 100, 100);
        // Drawing once clears the dirty state, so the assertion below can only pass if setting the
        // bitmap invalidates again.
        avatar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        avatar.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertTrue(avatar.isDirty());
    }

    @Test
    public void pickingAContactReturnsIt() throws Exception {
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"Zhang\",\"mobile\":\"13800000001\"},"
                + "{\"id\":2,\"name\":\"Li\",\"mobile\":\"13800000002\"}]}");
        // The callback flag turns a row click into returning the contact instead of opening it.
        Intent intent = MyContactsActivity_.intent(RuntimeEnvironment.getApplication()).withNeedCallback(true).get();
        final Activity a = Robolectric.buildActivity(MyContactsActivity_.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        // The list fills asynchronously. rowNamed gives the row's position, or a negative value
        // while the row is missing.
        assertTrue(BackendTestSupport.loopUntil(() -> rowNamed(list, "Li") >= 0));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Zhang|") && drawn.contains("Li|"));

        // performItemClick with a null view and id 0 is enough, since the activity picks the
        // contact by position.
        list.performItemClick(null, rowNamed(list, "Li"), 0);
        assertTrue(a.isFinishing());
        Intent result = Shadows.shadowOf(a).getResultIntent();
        // Position of the second contact in the answer, so its id 2 must be what comes back.
        assertEquals(2, ((Contacts) result.getSerializableExtra("contacts")).getId());
    }

    @Test
    public void addingAContactChecksTheIdNumberAndPostsTheForm() throws Exception {
        backend.answer("POST /customer?m=addContacts", "{\"success\":true}");
        final Activity a = Robolectric.buildActivity(EditContactsActivity_.class).setup().get();
        for (int id : new int[] {R.id.etCustomerName, R.id.etIDCard, R.id.etCustomerMobile}) {
            assertTrue(BackendTestSupport.drawn(a.findViewById(id)));
        }
        ((EditText) a.findViewById(R.id.etCustomerName)).setText("Li");
        ((EditText) a.findViewById(R.id.etIDCard)).setText("123");
        ((EditText) a.findViewById(R.id.etCustomerMobile)).setText("13800000002");
        // The save button is the navigation bar's right button. "123" is too short for an ID
        // number, so only the error toast appears.
        a.findViewById(R.id.btnNavRight).performClick();
        assertEquals("身份证号错误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.etIDCard)).setText("11010519491231002X");
        a.findViewById(R.id.btnNavRight).performClick();
        assertTrue(BackendTestSupport.loopUntil(a::isFinishing));
        BackendStub.Request r = backend.lastRequest("POST /customer?m=addContacts");
        assertEquals("Li", r.param("name"));
        assertEquals("11010519491231002X", r.param("cardNo"));
        assertEquals("13800000002", r.param("mobile"));
        // The success toast comes after the post, so it is checked last.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
