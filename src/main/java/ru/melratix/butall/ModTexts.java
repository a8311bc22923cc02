/*
 * Builds chat messages in the server's configured language. Each lookup chooses a message pattern
 * by key from the Russian table when the saved language is RUSSIAN, and from the English table
 * otherwise. The chosen pattern is then filled with the caller's arguments. The data argument is
 * read only for its language, so a language change takes effect on the next message.
 */
package ru.melratix.butall;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ModTexts {
    private ModTexts() {
    }

    /**
     * Arguments fill the %s placeholders in order through String.formatted, so callers must pass
     * at least as many as the pattern has, or formatting throws; "%%" in the "active" pattern
     * prints a single percent sign.
     */
    public static MutableComponent text(RandomChunkData data, String key, Object... args) {
        String pattern = data.language() == ServerLanguage.RUSSIAN ? russian(key) : english(key);
        return Component.m_237113_(pattern.formatted(args));
    }

    /**
     * Returns a localized yes/no word for status output; any language other than RUSSIAN gets the
     * English words.
     */
    public static String bool(RandomChunkData data, boolean value) {
        if (data.language() == ServerLanguage.RUSSIAN) {
            return value ? "да" : "нет";
        }
        return value ? "yes" : "no";
    }

    /**
     * Every key used in the Russian table has an English entry here, and both tables use the same
     * placeholder count per key, so either table formats with the same arguments.
     */
    private static String english(String key) {
        return switch (key) {
            case "chunk_started" -> "Chunk [%s, %s] in %s was selected near player %s and is now collapsing!";
            case "chunk_finished" -> "Chunk [%s, %s] in %s has completely collapsed.";
            case "status" -> "Chunkfall: enabled=%s, interval=%s sec, radius=%s..%s blocks, speed=%s blocks/tick, drops=%s, language=English";
            case "no_active" -> "There is no active chunk destruction job.";
            case "active" -> "Active chunk: [%s, %s], dimension %s, progress %s%%";
            case "started" -> "Automatic random chunk destruction enabled.";
            case "stopped" -> "Automatic destruction stopped and the active job was canceled.";
            case "started_now" -> "Chunk destruction started.";
            case "cannot_start" -> "Could not start: no players are online or another chunk is active.";
            case "canceled" -> "Active chunk destruction canceled.";
            case "interval_set" -> "Interval set to %s seconds.";
            case "radius_set" -> "Radius set to %s..%s blocks from a randomly selected online player.";
            case "invalid_radius" -> "Minimum radius cannot exceed maximum radius.";
            case "speed_set" -> "Speed set to %s blocks per tick.";
            case "drops_set" -> "Block drops: %s.";
            case "language_set" -> "Server message language set to English.";
            // An unknown key becomes its own pattern and is still formatted, so a missing entry
            // shows the raw key rather than failing.
            default -> key;
        };
    }

    /**
     * Same keys and placeholder order as the English table; a key added to one table needs adding
     * here too.
     */
    private static String russian(String key) {
        return switch (key) {
            case "chunk_started" -> "Выбран чанк [%s, %s] в измерении %s рядом с игроком %s. Чанк начинает разрушаться!";
            case "chunk_finished" -> "Чанк [%s, %s] в измерении %s полностью разрушен.";
            case "status" -> "Chunkfall: включён=%s, интервал=%s сек., радиус=%s..%s блоков, скорость=%s блоков/тик, дроп=%s, язык=Русский";
            case "no_active" -> "Сейчас активного разрушаемого чанка нет.";
            case "active" -> "Активный чанк: [%s, %s], измерение %s, прогресс %s%%";
            case "started" -> "Автоматическое разрушение случайных чанков включено.";
            case "stopped" -> "Автоматическое разрушение остановлено, активный чанк отменён.";
            case "started_now" -> "Разрушение чанка запущено.";
            case "cannot_start" -> "Не удалось запустить: нет игроков или другой чанк уже разрушается.";
            case "canceled" -> "Разрушение активного чанка отменено.";
            case "interval_set" -> "Интервал установлен: %s секунд.";
            case "radius_set" -> "Радиус установлен: от %s до %s блоков от случайно выбранного онлайн-игрока.";
            case "invalid_radius" -> "Минимальный радиус не может быть больше максимального.";
            case "speed_set" -> "Скорость установлена: %s блоков за тик.";
            case "drops_set" -> "Дроп блоков: %s.";
            case "language_set" -> "Язык сообщений сервера изменён на русский.";
            default -> key;
        };
    }
}
