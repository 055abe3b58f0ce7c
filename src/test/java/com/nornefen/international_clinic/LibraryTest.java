/*
 * Drives the library screen under Robolectric. It checks the table of shelves per category, waits
 * for one cover's image to arrive, and follows cover taps through the intent they fire into the
 * PDF viewer. The three private helpers reach into the layout by the same path: the table at
 * R.id.tblLayout, then the shelf row by index, then that row's R.id.linHSV strip. A second test
 * lays out a ListView over LibraryAdapter to count the rows it makes.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.nornefen.ic.adapter.LibraryAdapter;
import com.nornefen.ic.model.Library_Model;

import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The library's shelves, and a book opening its PDF. */
public class LibraryTest extends AppTest {

	/**
	 * The shelf index counts rows of the table, so shelf 3 is the fourth row, which the first test
	 * expects to hold no covers.
	 */
	private static ViewGroup covers(LibraryActivity library, int shelf) {
		return (ViewGroup) ((TableLayout) library.findViewById(R.id.tblLayout)).getChildAt(shelf).findViewById(R.id.linHSV);
	}

	/**
	 * The image inside each strip child is looked up by an id equal to the book's position, so
	 * book 0 is found by id 0 and book 1 by id 1.
	 */
	private static ImageView cover(LibraryActivity library, int shelf, int book) {
		return (ImageView) covers(library, shelf).getChildAt(book).findViewById(book);
	}

	/**
	 * Joins every text on the shelf row; a row with no label gives "[]", as the third row does.
	 */
	private static String shelfName(LibraryActivity library, int shelf) {
		return texts(((TableLayout) library.findViewById(R.id.tblLayout)).getChildAt(shelf)).toString();
	}

	@Test
	public void shelvesPerCategoryAndABookOpensItsPdf() throws Exception {
		LibraryActivity library = start(LibraryActivity.class);
		TableLayout shelves = (TableLayout) library.findViewById(R.id.tblLayout);
		// There are four rows but only the first two carry a category name, and the second has one
		// book against the first's two.
		assertEquals(4, shelves.getChildCount());
		assertEquals("[Child Health]", shelfName(library, 0));
		assertEquals("[Heart Health]", shelfName(library, 1));
		assertEquals("[]", shelfName(library, 2));
		assertEquals(2, covers(library, 0).getChildCount());
		assertEquals(1, covers(library, 1).getChildCount());
		assertEquals(0, covers(library, 3).getChildCount());

		// the covers load on the image loader's threads
		for (int i = 0; i < 300 && cover(library, 1, 0).getDrawable() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		// The loop above allows up to 300 rounds of 10 ms, about three seconds, pumping the main
		// looper after each sleep so a finished image can reach the view; if none arrives this
		// assertion fails.
		assertNotNull(cover(library, 1, 0).getDrawable());

		// Shelf 0, book 1 is the second child health title; its click fires an intent for
		// WebPgPdf, which next(library) reads before it is started by hand.
		cover(library, 0, 1).performClick();
		Intent book = next(library);
		assertEquals(WebPgPdf.class.getName(), book.getComponent().getClassName());
		WebPgPdf viewer = start(book);
		assertEquals("Healthy Eating for Kids", text(viewer, R.id.txtAboutUsHead));
		// The viewer wraps the book's PDF address as the url parameter of the Google Docs gview
		// link, and that link is what the WebView loads.
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://healthcare-app.example/pdf/book2.pdf",
				shadowOf((WebView) viewer.findViewById(R.id.webAbout)).getLastLoadedUrl());

		// A second book from the other shelf checks that each cover carries its own title rather
		// than the last one opened.
		cover(library, 1, 0).performClick();
		viewer = start(next(library));
		assertEquals("Blood Pressure Basics", text(viewer, R.id.txtAboutUsHead));
	}

	@Test
	public void anAdapterOfAListOfBooksShowsARowForEachBook() {
		ArrayList<Library_Model> books = new ArrayList<Library_Model>();
		books.add(new Library_Model());
		books.add(new Library_Model());
		ListView list = new ListView(context());
		list.setAdapter(new LibraryAdapter(context(), books));
		// Measuring and laying out at 480 by 800 pixels is what makes the ListView create its
		// child rows; two empty models must still give two rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
	}
}
