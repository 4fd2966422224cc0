package cn.lorrolor.inputguide;

/** Suggestions of questions while the visitor types. */
public interface InputGuideContract {

    interface InputGuideView<P> {
        String getEditContent();

        void onGuideUpdate(InputGuideBean guideBean);

        void hideInputGuideArea();

        void replaceEditContentByGuideItem(String guide);

        void sendGuideItem(String guide);
    }

    interface InputGuidePresenter {
        void onEditContentChanged(String content);

        /** true: a suggestion tapped is sent at once; false: it replaces the input */
        boolean sendDirectlyOnGuideClicked();
    }
}
