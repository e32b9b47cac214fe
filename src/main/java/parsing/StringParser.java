package parsing;

/**
 * Reads the block reason that PlanosNovoActivity.openForReason puts in the intent: its name gives
 * the reason code 1 to 11, in openForReason's order.
 */
public final class StringParser {
    private static final String[] REASONS = {"FUNCIONALIDADE_EXCLUSIVA", "RECEITA", "EXPORTAR_DADOS",
            "ANEXAR_ARQUIVOS", "LIMITE_VEICULOS", "LIMITE_VEICULOS_PRO", "LIMITE_USUARIOS",
            "LIMITE_VEICULOS_FROTA", "LIMITE_USUARIOS_FROTA", "CHECKLIST_FROTA", "FORMULARIO_FROTA"};

    private StringParser() {
    }

    /** An unknown name throws IllegalArgumentException. */
    public static int parse(String name) {
        for (int i = 0; i < REASONS.length; i++) {
            if (REASONS[i].equals(name)) return i + 1;
        }
        throw new IllegalArgumentException("No block reason " + name);
    }
}
