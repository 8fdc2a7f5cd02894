package com.prideren.baselibrary.binding.command;

import io.reactivex.functions.Consumer;

/**
 * An action a view model hands to a binding (an item click, a refresh ...). Running it passes the
 * value to the consumer; what the consumer throws is printed and goes no further.
 */
public class ReplyCommand<T> {

    private final Consumer<T> execute;

    public ReplyCommand(Consumer<T> execute) {
        this.execute = execute;
    }

    public void execute(T parameter) {
        if (execute == null) {
            return;
        }
        try {
            execute.accept(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
