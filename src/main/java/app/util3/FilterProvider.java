/*
 * Lets fragments read and replace the host activity's current report filter and history filter
 * objects.
 */
package app.util3;

import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;

public interface FilterProvider {
    
    FiltroRelatorioDTO getReportFilter();
    
    void setReportFilter(FiltroRelatorioDTO filtro);
    
    FiltroHistoricoDTO getHistoryFilter();
    
    void setHistoryFilter(FiltroHistoricoDTO filtro);
}
