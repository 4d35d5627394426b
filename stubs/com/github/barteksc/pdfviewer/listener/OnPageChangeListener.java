/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener): the shown page changed (page from 0). */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
