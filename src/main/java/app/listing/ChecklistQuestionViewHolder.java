/*
 * Holds a checklist row's question and answer text views plus the adapter that built it;
 * ChecklistAdapter.onBindViewHolder reads all three to fill the row.
 */
package app.listing;

import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class ChecklistQuestionViewHolder extends ChecklistBaseViewHolder {
    public final RobotoTextView questionText;
    public final RobotoTextView answerText;
    public final ChecklistAdapter adapter;

    public ChecklistQuestionViewHolder(ChecklistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        questionText = itemView.findViewById(R.id.tv_questao);
        answerText = itemView.findViewById(R.id.tv_resposta);
    }
}
