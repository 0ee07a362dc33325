package app.http;

/**
 * The consulting screens' name for a Retrofit callback.
 */
public interface Callback2<T> extends retrofit2.Callback<T> {
}
