package com.selrorex.model.application;

/**
 * Interface for reading and setting whether the user rated the app.
 */
public interface IApplicationUseCase {

    boolean isRated();

    void rate();
}
