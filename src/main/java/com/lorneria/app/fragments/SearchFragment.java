/*
 * Builds an on-screen alphabet keyboard for a search screen driven by a remote or D-pad. Each
 * letter button in the grid appends its label to a buffer, and that buffer is copied into the text
 * field. The erase button trims the buffer. The search button reads the field itself and passes
 * its text to the hosting activity. Key listeners move focus up and down between the field and the
 * two action buttons. A posted task puts initial focus on the first letter button.
 */
package com.lorneria.app.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lorneria.app.R;
import com.lorneria.app.activity.LiveTvActivity1;

public class SearchFragment extends Fragment {

    private EditText etSelectedLetters;  // Campo para mostrar as letras selecionadas
    /**
     * Created anew on each onCreateView, so text from an earlier view is not carried over when the
     * view is rebuilt.
     */
    private StringBuilder selectedLetters;  // Guarda o texto selecionado

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frame_pesquisa, container, false);

        // Inicializa o EditText para exibir o texto
        etSelectedLetters = view.findViewById(R.id.etSelectedLetters); // Receber o EditText

        GridLayout gridLayout = view.findViewById(R.id.glAlphabet);
        LinearLayout btnApagar = view.findViewById(R.id.btnapagar);
        LinearLayout btnPesquisar = view.findViewById(R.id.btnpesquisar);

        // Inicializa o StringBuilder
        selectedLetters = new StringBuilder();

        // The action buttons are LinearLayouts, so they are made focusable explicitly; without
        // this the D-pad could not land on them and their key listeners would never fire.
        btnApagar.setFocusable(true);
        btnApagar.setFocusableInTouchMode(true);

        btnPesquisar.setFocusable(true);
        btnPesquisar.setFocusableInTouchMode(true);

        etSelectedLetters.setFocusable(true);

        // Only DPAD_DOWN is intercepted, jumping straight to the search button; every other key
        // returns false so normal field handling continues.
        etSelectedLetters.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        btnPesquisar.requestFocus();
                        return true; // Evento consumido
                }
            }
            return false; // Não tratado
        });

        // Shared by both action buttons: DPAD_UP from either one returns focus to the text field,
        // and all other keys fall through to default navigation.
        View.OnKeyListener customKeyListener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                   
                    case KeyEvent.KEYCODE_DPAD_UP:
                        etSelectedLetters.requestFocus();
                        return true; // Evento consumido
                }
            }
            return false; // Não tratado
        };

// Atribui o mesmo OnKeyListener para ambos os LinearLayout
        btnPesquisar.setOnKeyListener(customKeyListener);
        btnApagar.setOnKeyListener(customKeyListener);

        // Define o OnClickListener para cada botão do alfabeto
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View child = gridLayout.getChildAt(i);
            if (child instanceof Button) {
                Button button = (Button) child;
                button.setOnClickListener(v -> {
                    selectedLetters.append(button.getText().toString());
                    etSelectedLetters.setText(selectedLetters.toString());
                });
            }
        }

        // Ação do botão "Apagar"
        btnApagar.setOnClickListener(v -> {
            // The guard keeps deleteCharAt from receiving -1 on an empty buffer, which would
            // throw; "ABC" becomes "AB".
            if (selectedLetters.length() > 0) {
                selectedLetters.deleteCharAt(selectedLetters.length() - 1);
                etSelectedLetters.setText(selectedLetters.toString());
            }
        });

        // Ação do botão "Pesquisar"
        btnPesquisar.setOnClickListener(v -> {
            // This reads the field, not the buffer, so text entered directly into the field is
            // also searched; an empty field triggers nothing.
            String searchText = etSelectedLetters.getText().toString();
            if (!searchText.isEmpty()) {
                // Lógica para pesquisa
                ((LiveTvActivity1) getActivity()).SearchChanel(searchText);
            }
        });

        // Deferred through post so it runs once the view is attached, which happens only after
        // onCreateView returns.
        view.post(() -> {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                View child = gridLayout.getChildAt(i);
                if (child instanceof Button) {
                    child.requestFocus();  // Foca no primeiro botão
                    break;
                }
            }
        });

        return view;
    }
}
