package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the PDF viewer widget, whose served fork renders with native Android code that
 * can't load here: it renders each page with Apache PDFBox and shows the pages one under another.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> Loader.loadPDF(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream == null ? null : Loader.loadPDF(stream.readAllBytes()));
    }

    interface Source {
        PDDocument open() throws IOException;
    }

    public class Configurator {
        private final Source source;

        Configurator(Source source) {
            this.source = source;
        }

        /** Shows the document's pages; a missing or unreadable document shows none. */
        public void load() {
            pages.removeAllViews();
            // Pages are rendered here, on the calling thread, before load returns, unlike the
            // library's PDFView, which decodes the document in a background task.
            try (PDDocument document = source.open()) {
                if (document == null) {
                    return;
                }
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    BufferedImage page = renderer.renderImage(i);
                    int w = page.getWidth();
                    int h = page.getHeight();
                    int[] pixels = page.getRGB(0, 0, w, h, null, 0, w);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
                    pages.addView(view);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
