/*
 * A Robolectric shadow of PdfRenderer and its Page. The constructor reads the whole file
 * descriptor, rejects data without the PDF header and records one width and height per page object
 * it finds. getPageCount returns how many were found. openPage builds a real Page, and that Page's
 * shadow looks up its size by index in the renderer's shadow.
 */
package com.evtedex.commonlib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PdfRenderer draws through the native pdfium library, which Robolectric does not have. This one
 * reads the document's page objects and their MediaBox sizes from the file and leaves the page
 * bitmaps as they are; a file that is not a PDF is refused as the real renderer does.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches a dictionary whose /Type is /Page but not /Pages, followed with no '>' in between by
     * a four-number /MediaBox, and captures the third and fourth numbers; /Type /Page /MediaBox [0
     * 0 612 792] gives 612 and 792.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)[^>]*?/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer realRenderer;
    /**
     * One {width, height} pair per matched page, in file order; the index passed to openPage
     * selects from this list.
     */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps every byte to exactly one char, so the binary streams in the file cannot
        // fail the decode or shift the text the pattern searches.
        String document = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!document.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher page = PAGE.matcher(document);
        while (page.find()) {
            // Sizes are cut to int, so a MediaBox of 595.28 by 841.89 gives 595 by 841.
            pages.add(new int[]{(int) Float.parseFloat(page.group(1)), (int) Float.parseFloat(page.group(2))});
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls Page's constructor reflectively, so the ShadowPage constructor below runs with
        // this renderer and index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Reads this page's size from the renderer's shadow; an index outside the pages found
            // throws IndexOutOfBoundsException.
            int[] size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
            width = size[0];
            height = size[1];
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
