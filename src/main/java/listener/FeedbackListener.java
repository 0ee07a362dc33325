package listener;

/**
 * Told by FeedbackAdapter whenever one of the feedback form fields changes; position is the
 * field's row type.
 */
public interface FeedbackListener {
    void onFieldChanged(int position, String value);
}
