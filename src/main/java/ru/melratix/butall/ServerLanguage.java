/*
 * Defines two server languages with short ids; fromId maps "ru" in any case to Russian and
 * everything else, null included, to English.
 */
package ru.melratix.butall;

public enum ServerLanguage {
	ENGLISH("en"),
	RUSSIAN("ru");

	private final String id;

	ServerLanguage(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public static ServerLanguage fromId(String id) {
		return "ru".equalsIgnoreCase(id) ? RUSSIAN : ENGLISH;
	}
}
