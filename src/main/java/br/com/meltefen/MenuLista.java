package br.com.meltefen;

/**
 * Row model for MenuAdapter. custo is the reward cost, and a value above 0 makes the row redeemable.
 * display selects the row layout, with negative values treated as 0.
 */
public class MenuLista {

    private int imagem;
    private String titulo;
    private String descricao;
    private int custo;
    private int display;

    public MenuLista(int imagem, String titulo, String descricao, int custo, int display) {

        this.imagem = imagem;
        this.titulo = titulo;
        this.display = display;
        this.descricao = descricao;
        this.custo = custo;
    }

    public int getImagem() {
        return imagem;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getDisplay() {
        return display;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getCusto() {
        return custo;
    }


}
