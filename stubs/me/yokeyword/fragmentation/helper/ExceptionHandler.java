/* Replacement for Fragmentation's ExceptionHandler (not served; see me.yokeyword.fragmentation.Fragmentation): told of a transaction committed after the state was saved. */
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
