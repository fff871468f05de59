/* Replacement for the data binding mapper of com.chad.library (generated for BRVAH's data binding at an app's build; the served AAR has none): it has no layouts. */
package com.chad.library;

/** The same empty mapper as the data binding library's own (no layouts). */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
