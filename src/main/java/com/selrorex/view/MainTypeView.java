/*
 * Adds nothing to BaseView; it is the common view type that MainTypePresenter accepts.
 */
package com.selrorex.view;

public interface MainTypeView extends BaseView {
}
