/*
 * Builds the JSON details of an event. The constructor stamps the creation time in milliseconds,
 * and each setter adds one field and returns this so calls can be chained.
 */
package com.aldenor.homebase.model.events;

import com.aldenor.homebase.model.JsonModel;
import com.aldenor.homebase.util.IntListFormatter;

public class EventDetails extends JsonModel {

    public EventDetails() {
        putValue("time", System.currentTimeMillis());
    }

    public EventDetails setProviderId(int providerId) {
        putValue("providerId", providerId);
        return this;
    }

    public EventDetails setAnswer(boolean answer) {
        // Stored as 1 or 0 rather than as a JSON boolean.
        putValue("answer", answer ? 1 : 0);
        return this;
    }

    public EventDetails setSelectedCategories(int[] selectedCategories) {
        // The ids are joined into a single string by IntListFormatter rather than stored as a JSON
        // array.
        String selectedCategoriesStr = IntListFormatter.joinInts(selectedCategories);
        putValue("selectedCategories", selectedCategoriesStr);
        return this;
    }

    public EventDetails setCategoryId(int categoryId) {
        putValue("categoryId", categoryId);
        return this;
    }

    public EventDetails setScreenId(int screenId) {
        putValue("screenId", screenId);
        return this;
    }

    public EventDetails setDescription(String description) {
        putValue("description", description);
        return this;
    }

    public EventDetails setReason(String reason) {
        putValue("reason", reason);
        return this;
    }

}
