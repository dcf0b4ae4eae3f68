/*
 * Immutable pair of non-null header and content strings with value equality, a matching hash and a
 * readable toString, so instances behave correctly as set members or map keys.
 */
package converter;

import kotlin.jvm.internal.Intrinsics;

/**
 * HeaderField instance
 */
public final class HeaderField {
    public final String header;
    public final String content;

    public HeaderField(String header, String content) {
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(content, "content");
        this.header = header;
        this.content = content;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference short-circuits to true. Otherwise both fields must match and the other
        // object must be a HeaderField.
        if (this != other) {
            if (other instanceof HeaderField) {
                HeaderField headerField = (HeaderField) other;
                if (Intrinsics.areEqual(header, headerField.header)) {
                    if (Intrinsics.areEqual(content, headerField.content)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String headerText = this.header;
        int contentHash = 0;
        // Hash is 31 times the header's hash plus the content's hash. For example, header "a" (97)
        // and content "b" (98) give 97*31+98 = 3105. The null branches never apply, because the
        // constructor rejects null.
        int hashCode = (headerText != null ? headerText.hashCode() : 0) * 31;
        String contentText = this.content;
        if (contentText != null) {
            contentHash = contentText.hashCode();
        }
        return hashCode + contentHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text is labelled "Field", not the class name.
        sb.append("Field(header=");
        sb.append(this.header);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(")");
        return sb.toString();
    }
}
