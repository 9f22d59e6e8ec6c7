// Stand-in for com.hjq.shape.config.ITextColorStyleable (ShapeView library by getActivity, not
// served by a registry here): marks a view with a styleable text colour.
package com.hjq.shape.config;

public interface ITextColorStyleable {
}
