/*
 * Content item identified by an ArticleId, built either from a new id or from an existing JSON
 * object.
 */
package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

public class Article extends JsonModel {

	public Article(String articleId) {
		super();
		putValue("ArticleId", articleId);
	}

	public Article(JSONObject json) {
		super(json);
	}
	
	public String getArticleId() {
		return getString("ArticleId");
	}
	
}
