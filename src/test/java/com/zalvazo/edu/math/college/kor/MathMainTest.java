/*
 * Robolectric tests drive Math_Main through one ActivityController per test instance. Before each
 * test a fresh temporary folder is registered as external storage, so the obb folder can be
 * written. start() sets the activity up and caches its tab bar and list, and row() renders a row
 * through the adapter to read which of its three sections is shown. writeExpansionFile builds a
 * zip in memory and pads it with zeros to an exact size. The tests cover tab selection, row
 * binding, tapping formulas with and without the expansion file, and the exit dialog on back.
 */
package com.zalvazo.edu.math.college.kor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvazo.edu.math.college.kor.data.Common;
import com.zalvazo.edu.math.college.kor.data.DataBaseHelper2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** What the app does, through Math_Main as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MathMainTest {

	/**
	 * Math_Main is expected to accept the expansion file only at exactly this size: one byte short
	 * is refused in the reinstall test.
	 */
	private static final long EXPANSION_SIZE = 11838091;

	@Rule
	public final TemporaryFolder external = new TemporaryFolder();
	private final ActivityController<Math_Main> controller = Robolectric.buildActivity(Math_Main.class);
	private Math_Main activity;
	private ViewGroup tabs;
	private ListView list;

	@Before
	public void addExternalStorage() {
		ShadowEnvironment.addExternalDir(external.getRoot().getPath());
	}

	private void start() {
		// setup() runs create, start, resume and visible, so the tabs and list are laid out before
		// they are read.
		activity = controller.setup().get();
		tabs = activity.findViewById(R.id.ll_tab_layer);
		list = activity.findViewById(R.id.lv_list);
	}

	private static void idle() {
		// Runs tasks queued on the main looper, such as click handling and dialog dismissal,
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Which tabs are selected, "x" or "-" each. */
	private String selectedTabs() {
		// With four tabs and the first selected, the result is "x---".
		String s = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			s += tabs.getChildAt(i).isSelected() ? "x" : "-";
		}
		return s;
	}

	/** A bound row's title, subtitle and formula sections: the text of a shown one, "-" for a hidden one. */
	private String row(int position, View convertView) {
		// Passing a previously bound view as convertView lets a test check that rebinding resets
		// every section.
		View row = list.getAdapter().getView(position, convertView, list);
		String s = "";
		for (int id : new int[] {R.id.LL_List_Title, R.id.LL_List_Subtitle, R.id.LL_List_Formula}) {
			ViewGroup section = row.findViewById(id);
			s += (section.getVisibility() == View.VISIBLE ? ((TextView) section.getChildAt(0)).getText() : "-") + "|";
		}
		return s;
	}

	@Test
	public void startShowsFourTabsWithTheFirstSelectedAndSubjectOneRows() {
		start();
		assertEquals("수학1", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("확률과\n통계", ((TextView) tabs.getChildAt(3)).getText().toString());
		assertEquals("x---", selectedTabs());
		assertEquals(4, list.getCount());
		assertEquals("지수함수와 로그함수|-|-|", row(0, null));
		assertEquals("-|지수와 로그|-|", row(1, null));
		assertEquals("-|-|지수법칙|", row(2, null));
	}

	@Test
	public void tabTapSelectsThatTabAloneAndListsItsSubject() {
		start();
		tabs.getChildAt(2).performClick();
		assertEquals("--x-", selectedTabs());
		assertEquals(4, list.getCount());
		assertEquals("미분법|-|-|", row(0, null));
		assertEquals("-|-|몫의 미분법|", row(3, null));
	}

	@Test
	public void aRowOfUnknownTypeShowsNoSectionEvenWhenRecycled() {
		start();
		// The helper is the same singleton the activity uses, so the inserted row lands in the
		// database the list reads from.
		DataBaseHelper2.getInstance(activity, Common.DBFILENAME).getWritableDatabase().execSQL(
				"INSERT INTO formula (grade, type, title, img_idx) VALUES (?, ?, ?, ?)", new Object[] {4, "note", "기타", 0});
		tabs.getChildAt(3).performClick();
		assertEquals(5, list.getCount());
		// Row 4 is bound into the view made for row 3, so any section row 3 left visible must be
		// hidden again.
		assertEquals("-|-|-|", row(4, list.getAdapter().getView(3, null, list)));
	}

	/** The main expansion file, size bytes long: zeros, then a zip holding a 160x100 PNG as 1/2.png. */
	private static void writeExpansionFile(long size) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			// The entry name matches grade 1, img_idx 2, the formula row that
			// formulaTapOpensItsImageAtScreenWidth taps.
			out.putNextEntry(new ZipEntry("1/2.png"));
			ImageIO.write(new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		// The name follows the main.<versionCode>.<package>.obb pattern that Math_Formula builds,
		// with versionCode 1 under test.
		String name = RuntimeEnvironment.getApplication().getObbDir() + "/main.1.com.zalvazo.edu.math.college.kor.obb";
		try (FileOutputStream out = new FileOutputStream(name)) {
			// Zeros fill the front so the file length is exactly size; for EXPANSION_SIZE that is
			// EXPANSION_SIZE minus the zip's byte count.
			out.write(new byte[(int) (size - zip.size())]);
			out.write(zip.toByteArray());
		}
	}

	private void tapRow(int position) {
		// getChildAt indexes the laid-out children, which for a list starting at the top equal the
		// adapter positions.
		list.getChildAt(position).performClick();
		idle();
	}

	@Test
	public void formulaTapOpensItsImageAtScreenWidth() throws IOException {
		writeExpansionFile(EXPANSION_SIZE);
		start();
		// The title and subtitle rows must open neither a dialog nor an activity.
		tapRow(0);
		tapRow(1);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		tapRow(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Math_Formula.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("grade", 0));
		assertEquals(2, intent.getIntExtra("img_idx", 0));

		// Only create() runs here, so the handler below is set before layout computes the scale.
		ActivityController<Math_Formula> formula = Robolectric.buildActivity(Math_Formula.class, intent).create();
		ResizeImageView image = formula.get().findViewById(R.id.iv_formula);
		float[] mul = {0};
		image.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				mul[0] = msg.getData().getFloat("mul");
			}
		});
		formula.start().resume().visible();
		idle();
		int screenWidth = formula.get().getWindow().getDecorView().getWidth();
		// For example, a 320-pixel-wide screen gives mul 2.0 and a 200-pixel-high image.
		assertEquals(screenWidth / 160f, mul[0], 0f);
		assertEquals(screenWidth, image.getWidth());
		assertEquals(screenWidth * 100 / 160, image.getHeight());
		assertEquals(image.getHeight(), ((View) image.getParent()).getLayoutParams().height);
	}

	private void assertReinstallAsked() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("앱을 다시 설치해주시기 바랍니다."));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Reset so the next getLatestDialog does not return this dialog again.
		ShadowDialog.reset();
	}

	@Test
	public void withoutTheExactFileAFormulaTapAsksForReinstallUntilResumeFindsIt() throws IOException {
		start();
		tapRow(2);
		assertReinstallAsked();

		// The pause and resume pair lets resume check the file again; a file one byte short is
		// still refused.
		controller.pause();
		writeExpansionFile(EXPANSION_SIZE - 1);
		controller.resume();
		tapRow(2);
		assertReinstallAsked();

		controller.pause();
		writeExpansionFile(EXPANSION_SIZE);
		controller.resume();
		tapRow(2);
		assertEquals(Math_Formula.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private AlertDialog pressBack() {
		// Only the key-down event is sent, and the dialog already appears after it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("종료 하시겠습니까?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backAsksBeforeClosingAndOnlyConfirmCloses() {
		start();
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Both the negative button and cancelling must leave the activity running.
		pressBack().cancel();
		idle();
		assertFalse(activity.isFinishing());
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
