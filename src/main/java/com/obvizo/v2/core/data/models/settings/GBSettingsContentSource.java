package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the items of a section or subsection come from: {"url", "params"}, the address of the
 * backend's list (relative to the base URL, or absolute) and the parameters of its request.
 */
public class GBSettingsContentSource {

	private final String url;
	private final Map<String, Object> params = new LinkedHashMap<>();

	public GBSettingsContentSource(JsonNode node) {
		url = Settings.getString(node, "url", null);
		JsonNode paramsNode = Settings.getObject(node, "params");
		if (paramsNode != null) {
			Iterator<Map.Entry<String, JsonNode>> it = paramsNode.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> param = it.next();
				params.put(param.getKey(), param.getValue().asText());
			}
		}
	}

	public String getUrl() {
		return url;
	}

	/**
	 * @return the parameters of the request, each value a String
	 */
	public Map<String, Object> getParams() {
		return params;
	}
}
