package com.evtedex.flow;

/**
 * The screen a third-party sign-in drives while it waits for the provider.
 */
public interface IAuthUI {

    /**
     * Shows a loading state the user can cancel; onCancel runs if they do.
     */
    void showCancelableLoading(Runnable onCancel);

    void dismissLoading();

    void showErrorMessage(String message);
}
