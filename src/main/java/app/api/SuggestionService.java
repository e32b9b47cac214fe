package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsSugestaoDTO;

/**
 * Suggestions can only be created, and only this path starts with a slash.
 */
public interface SuggestionService
{
    @a9.o_2("/sugestao")
    y8.d<WsSugestaoDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsSugestaoDTO suggestion);
}
