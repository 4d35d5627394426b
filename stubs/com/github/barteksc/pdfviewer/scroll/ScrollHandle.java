/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.scroll): a page indicator PDFView places over itself. */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Fewer methods than the library's.
 */
public interface ScrollHandle {

    /** Called once when the document is loaded; the handle adds itself to pdfView. */
    void setupLayout(PDFView pdfView);

    /** Shows page (counting from 1). */
    void setPageNum(int pageNum);
}
